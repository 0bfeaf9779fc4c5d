/*
 * Shows the detail page for services and credential issuers as a RecyclerView list, one row per
 * CommonItemBase. getItemViewType sends Attestator and InteralService items to the AA layout and
 * every other type to the SP layout, and onCreateViewHolder builds the matching holder. The base
 * holder's bind fills the shared text and inquiry links. Each subclass then calls setCardInfo to
 * draw the card and fills its own sections. The AA holder reads issued credentials from
 * ServiceDataSet, or stored visit-card JSON from KeepinPreference, to choose its dates, claim rows
 * and buttons. User actions leave through OnItemClickListener, and favorite taps write straight to
 * CommonServicePreference.
 */
package com.prilavia.bpass.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prilavia.android.util.StringUtils;
import com.prilavia.android.util.ViewUtils;
import com.prilavia.bpass.BPassApplication;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.centap.CentapRequestActivity;
import com.prilavia.bpass.activity.cityhall.CityhallRequestActivity;
import com.prilavia.bpass.activity.home.SelectCardActivity;
import com.prilavia.bpass.activity.verification.AuthMobileActivity;
import com.prilavia.bpass.api.authAPI.model.AttestationVo;
import com.prilavia.bpass.api.authAPI.model.Formatter;
import com.prilavia.bpass.api.authAPI.model.ServiceInfoDataVo;
import com.prilavia.bpass.api.authAPI.model.VCDataVo;
import com.prilavia.bpass.data.BusanVisitCardDataVo;
import com.prilavia.bpass.data.CommonServicePreference;
import com.prilavia.bpass.data.service.CommonItemBase;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.databinding.ListItemAaDetailBinding;
import com.prilavia.bpass.databinding.ListItemSpDetailBinding;
import com.prilavia.bpass.databinding.ViewCardDetailBinding;
import com.prilavia.bpass.databinding.ViewDotDescBinding;
import com.prilavia.bpass.util.KeepinPreference;
import com.prilavia.bpass.util.PrintLog;
import com.prilavia.bpass.view.CardInfoLayoutInflater;
import com.metadium.vc.VerifiableCredential;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ServiceDetailAdapter extends RecyclerView.Adapter<ServiceDetailAdapter.ViewHolder> {
    /**
     * The adapter owns this list. getItems hands out the same object, so a caller that changes it
     * must still notify the adapter before the rows reflect the change.
     */
    private List<CommonItemBase> items = new ArrayList<>();
    /**
     * May be null; every click handler in this class checks it before calling, so a null listener
     * just makes taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Only needs to differ from VIEW_TYPE_AA; onCreateViewHolder tests for this value alone and
     * treats anything else as AA.
     */
    private static final int VIEW_TYPE_SP = 2;
    private static final int VIEW_TYPE_AA = 1;

    /**
     * onIssueClick covers both first requests and re-requests, and onMoveToServiceClick comes from
     * the SP button. onDeleteCredentialClick covers both delete and cancel-request, and
     * onInquiryClick carries one URL taken from the item's inquiry list.
     */
    public interface OnItemClickListener {
        void onIssueClick(CommonItemBase item);
        void onMoveToServiceClick(CommonItemBase item);
        void onDeleteCredentialClick(CommonItemBase item);
        void onInquiryClick(String url);
    }

    public ServiceDetailAdapter(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Copies the entries into the adapter's own list rather than keeping the caller's list, so
     * later changes to the argument do not reach the adapter.
     */
    public ServiceDetailAdapter(List<CommonItemBase> items, OnItemClickListener listener) {
        this(listener);
        this.items.addAll(items);
    }

    /**
     * Used by getItemViewType as well as by callers; an out-of-range position throws from the
     * list.
     */
    public CommonItemBase getItem(int position) {
        return items.get(position);
    }

    public List<CommonItemBase> getItems() {
        return items;
    }

    @NonNull
    @Override
    public ServiceDetailAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so an item's type alone decides which binding and
        // holder class it gets.
        if (viewType == VIEW_TYPE_SP) {
            ListItemSpDetailBinding binding = ListItemSpDetailBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new SpViewHolder(binding);
        } else {
            ListItemAaDetailBinding binding = ListItemAaDetailBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new AaViewHolder(binding);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceDetailAdapter.ViewHolder holder, int position) {
        // bind is overridden by both holder subclasses, so this call runs the SP or AA logic,
        // which in turn calls the shared base bind and setCardInfo.
        CommonItemBase item = items.get(position);
        holder.bind(item);
        // The listener is set on every bind so it captures the item now shown; a recycled holder
        // would otherwise toggle the favorite of the row it showed before.
        holder.card.favorite.setOnClickListener(v -> {
            // The state is read at tap time, not bind time, so repeated taps alternate between
            // remove and add.
            boolean isSelected = holder.getCard().favorite.isSelected();
            if (isSelected) {
                (new CommonServicePreference(holder.card.getRoot().getContext())).removeFavorite(item.id());
            } else {
                (new CommonServicePreference(holder.card.getRoot().getContext())).addFavorite(item.id());
            }
            // Flips the star at once without rebinding the row; the value shown on the next bind
            // comes from setCardInfo reading ServiceDataSet's favorite list.
            holder.card.favorite.setSelected(!isSelected);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Attestator and InteralService map to AA; every other type falls through to SP.
        // SpViewHolder.bind casts to ServiceInfoDataVo, so any item reaching SP must be of that
        // class.
        CommonItemBase commonItemBase = getItem(position);
        switch (commonItemBase.type()) {
            case Attestator:
            case InteralService:
                return VIEW_TYPE_AA;
            default:
                break;
        }
        return VIEW_TYPE_SP;
    }

    /**
     * Holds the sections both layouts share; the subclasses pass in views from their own generated
     * bindings so this code can work on either layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ViewCardDetailBinding card;
        private TextView whatTitle;
        private ViewDotDescBinding whatDesc;
        private ViewDotDescBinding usageDesc;
        private LinearLayout inquiryDesc;
        /**
         * The pending Glide load for the card background. It is kept so setCardInfo can cancel it
         * when the holder is reused; otherwise a late image from the previous item could land on
         * the new row.
         */
        private CustomTarget<Drawable> cardTarget;

        ViewCardDetailBinding getCard() {
            return card;
        }

        ViewHolder(View itemView, ViewCardDetailBinding card, TextView whatTitle, ViewDotDescBinding whatDesc, ViewDotDescBinding usageDesc, LinearLayout inquiry) {
            super(itemView);
            this.card = card;
            this.whatTitle = whatTitle;
            this.whatDesc = whatDesc;
            this.usageDesc = usageDesc;
            this.inquiryDesc = inquiry;
        }

        /**
         * Subclasses call this first and then add their own sections; it touches only the title,
         * the two descriptions and the inquiry rows.
         */
        void bind(CommonItemBase item) {
            Context context = card.getRoot().getContext();
            // The item name goes through StringUtils.addJosaAfterWord with the arguments shown
            // before being formatted into R.string.what.
            whatTitle.setText(context.getString(R.string.what, StringUtils.addJosaAfterWord(item.name(), "이", "")));
            whatDesc.desc.setText(item.description());
            usageDesc.desc.setText(item.usage());

            // Recycled holders still contain rows from the previous item, so the container is
            // emptied before new rows are added.
            inquiryDesc.removeAllViews();
            if (item.inquiryDesc() != null) {
                PrintLog.i("inquiry title" + item.inquiryDesc());
                PrintLog.i("inquiry url" + item.inquiryUrl());
                // Titles and URLs are '|'-separated lists matched by index
                String[] titles = item.inquiryDesc().split("\\|");
                // With no URL string every title becomes plain text. Example: titles "A|B|C" with
                // URLs "u1||u3" link A and C, and B gets flags 0. With URLs "u1", only A is linked
                // and B and C skip the URL branch.
                String[] urls = item.inquiryUrl() == null ? new String[0] : item.inquiryUrl().split("\\|");
                for (int i = 0; i < titles.length ; i++) {
                    PrintLog.i("inquiry title "+ i + ":" + titles[i]);
                    // Inflated without a parent, so the layout params are set explicitly to make
                    // each row full width in the LinearLayout.
                    ViewDotDescBinding descBinding = ViewDotDescBinding.inflate(LayoutInflater.from(inquiryDesc.getContext()));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    descBinding.getRoot().setLayoutParams(params);
                    inquiryDesc.addView(descBinding.getRoot());
                    descBinding.desc.setText(titles[i]);
                    // Titles past the end of the URL array skip both branches and keep their
                    // inflated paint flags and no click listener; the row is fresh, so nothing
                    // stale carries over.
                    if (i < urls.length) {
                        PrintLog.i("inquiry url "+ i + ":" + urls[i]);
                        if (urls[i].length() > 0) {
                            String inquiryUrl = urls[i];
                            // setPaintFlags replaces the whole flag set, so the text ends up with
                            // the underline flag only.
                            descBinding.desc.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                            // The URL is copied into an effectively final local so the lambda
                            // captures this row's entry rather than the loop index.
                            descBinding.desc.setOnClickListener(v -> {
                                if (onItemClickListener != null)
                                    onItemClickListener.onInquiryClick(inquiryUrl);
                            });
                        } else {
                            // An empty entry between pipes clears every paint flag, so that title
                            // shows as plain text with no listener.
                            descBinding.desc.setPaintFlags(0);
                        }
                    }
                }
            }
        }

        /**
         * hasVc picks between the issued look, with a background image, card layout and no tap
         * action, and the placeholder that asks for issuance on tap. isVisitingRequesting only
         * toggles the dim overlay. Both subclasses call this on every bind.
         */
        void setCardInfo(CommonItemBase item, boolean hasVc, boolean isVisitingRequesting) {
            Context context = card.getRoot().getContext();
            CardInfoLayoutInflater inflater;
            // Old info views and any in-flight image load are removed first, because this holder
            // may have shown another item whose load could still finish.
            card.infoLayout.removeAllViews();
            if (cardTarget != null) {
                Glide.with(context).clear(cardTarget);
                cardTarget = null;
            }
            if (hasVc) {
                // This id uses a preset background from SelectCardActivity.CARD_BG at the index
                // stored in CommonServicePreference; that index must lie inside the array.
                if (StringUtils.equals(item.id(), "BusanCitizenPresentation")) {
                    card.cardBackground.setBackgroundResource(SelectCardActivity.CARD_BG[(new CommonServicePreference(context)).getBusanCitizenCardIndex()]);
                } else {
                    // The default background is set before the image request, so it shows while
                    // loading, when there is no image, and after the load is cleared.
                    card.cardBackground.setBackgroundResource(R.drawable.default_card_bg);
                    if (item.cardImage() != null) {
                        // into returns the target itself, which is stored so the next setCardInfo
                        // call can clear it. Clearing triggers onLoadCleared, which restores the
                        // default background.
                        cardTarget = Glide.with(context)
                                .load(item.cardImage())
                                .into(new CustomTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                        card.cardBackground.setBackground(resource);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {
                                        card.cardBackground.setBackgroundResource(R.drawable.default_card_bg);
                                    }
                                });
                    }
                }
                // Either the layout lookup or its bind may return null; in both cases infoLayout
                // stays empty.
                inflater = ServiceDataSet.getCardLayout(item);
                if (inflater != null) {
                    View info = inflater.bind(context, item);
                    if (info != null)
                        card.infoLayout.addView(info);
                }
                // Drops any issue listener left from an earlier bind in which this holder showed
                // an item without a credential.
                card.cardBackground.setOnClickListener(null);
            } else {
                card.cardBackground.setBackgroundResource(R.drawable.default_card_bg);
                // Without a credential, tapping anywhere on the card background starts issuance
                // for this item.
                card.cardBackground.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onIssueClick(item);
                    }
                });
            }
            card.dim.setVisibility(isVisitingRequesting ? View.VISIBLE : View.GONE);
            // The star state depends on the favorite list containing this item, so it relies on
            // the item's equality.
            card.favorite.setSelected(ServiceDataSet.getInstance().getFavoriteList().contains(item));
            int whiteTextColor = ContextCompat.getColor(context, R.color.whiteTextColor);
            // The second argument is the same white used in the comparison below. A white star is
            // used only when the text color equals that white and the card is issued; the
            // placeholder card always gets the regular selector.
            int textColor = ViewUtils.parseColor(item.cardTextColor(), ContextCompat.getColor(context, R.color.whiteTextColor));
            card.favorite.setImageResource( textColor == whiteTextColor && hasVc ? R.drawable.selector_like_white : R.drawable.selector_like );
            card.defaultCard.setVisibility(hasVc ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * SP rows always draw the card as issued, never dimmed. The guide section appears only when
     * the item has a guide, and the main button always forwards to onMoveToServiceClick.
     */
    class SpViewHolder extends ViewHolder {
        private ListItemSpDetailBinding binding;

        SpViewHolder(ListItemSpDetailBinding binding) {
            super(binding.getRoot(), binding.card, binding.whatTitle, binding.whatDesc, binding.usageDesc, binding.inquiryDesc);
            this.binding = binding;
        }

        void bind(CommonItemBase item) {
            super.bind(item);
            setCardInfo(item, true, false);
            binding.card.defaultCard.setVisibility(View.GONE);
            if (item.guide() != null) {
                binding.guide.setVisibility(View.VISIBLE);
                binding.guideDesc.getRoot().setVisibility(View.VISIBLE);
                binding.guideDesc.desc.setText(item.guide());
            } else {
                binding.guide.setVisibility(View.GONE);
                binding.guideDesc.getRoot().setVisibility(View.GONE);
            }

            // Safe only because getItemViewType routes just non-Attestator, non-InteralService
            // types here; see the rule noted there.
            ServiceInfoDataVo vo = (ServiceInfoDataVo) item;
            // Only a value of exactly 1 gets the QR check-in label, and any other value gets the
            // generic label. The click below is the same in both cases.
            if (vo.getQr_code() == 1) {
                binding.button.setText(R.string.bpass_gate_qr_check_in);
            } else {
                binding.button.setText(R.string.use_service);
            }

            binding.button.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onMoveToServiceClick(item);
                }
            });
        }
    }

    /**
     * AA rows cover Attestator items and InteralService items. The latter are handled only for the
     * two visit-card service ids checked in bind.
     */
    class AaViewHolder extends ViewHolder {
        private ListItemAaDetailBinding binding;

        AaViewHolder(ListItemAaDetailBinding binding) {
            super(binding.getRoot(), binding.card, binding.whatTitle, binding.whatDesc, binding.usageDesc, binding.inquiryDesc);
            this.binding = binding;
        }

        /**
         * A null endDate hides both expiry views. Any non-null string, even "-", shows them, and
         * callers rely on that to print placeholders.
         */
        private void setIssuedMetaInfo(String publisher, String start, String startDate, String end, String endDate) {
            binding.issuerName.setText(publisher);
            binding.issuedDateTitle.setText(start);
            binding.issuedDate.setText(startDate);
            if (endDate == null) {
                binding.expiredAtTitle.setVisibility(View.GONE);
                binding.expiredAt.setVisibility(View.GONE);
            } else {
                binding.expiredAtTitle.setVisibility(View.VISIBLE);
                binding.expiredAt.setVisibility(View.VISIBLE);
                binding.expiredAtTitle.setText(end);
                binding.expiredAt.setText(endDate);
            }
        }

        /**
         * Appends one claim row to vcClaimsList, so bind must clear that list before adding rows.
         * The title is joined with " : " even when its view is hidden, so it must not be null.
         */
        private void addVcDetail(String title, String desc) {
            ViewDotDescBinding vcDescBinding = ViewDotDescBinding.inflate(LayoutInflater.from(binding.getRoot().getContext()));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            vcDescBinding.getRoot().setLayoutParams(params);
            binding.vcClaimsList.addView(vcDescBinding.getRoot());
            vcDescBinding.extraTitle.setVisibility(StringUtils.isNotEmpty(title) ? View.VISIBLE : View.GONE);
            vcDescBinding.extraTitle.setText(title.concat(" : "));
            vcDescBinding.desc.setText(desc);
        }

        /**
         * Only ever shows the section and never hides it; bind hides it at the start of each pass,
         * so an empty title leaves it hidden.
         */
        private void setGuide(String title, String desc) {
            if (StringUtils.isNotEmpty(title)) {
                binding.reissued.setVisibility(View.VISIBLE);
                binding.reissuedTitle.setText(title);
                binding.reissuedDesc.setText(desc);
            }
        }

        /**
         * The left slot is the delete view and the right slot is the main button; an empty or null
         * title hides that slot. enabled applies to the right button only, even when it is hidden.
         */
        private void setBottomButtons(String leftTitle, View.OnClickListener leftListener, String rightTitle, View.OnClickListener rightListener, boolean enabled) {
            if (StringUtils.isNotEmpty(leftTitle)) {
                binding.delete.setVisibility(View.VISIBLE);
                binding.delete.setText(leftTitle);
                binding.delete.setOnClickListener(leftListener);
            } else {
                binding.delete.setVisibility(View.GONE);
            }

            if (StringUtils.isNotEmpty(rightTitle)) {
                binding.button.setVisibility(View.VISIBLE);
                binding.button.setText(rightTitle);
                binding.button.setOnClickListener(rightListener);
            } else {
                binding.button.setVisibility(View.GONE);
            }
            binding.button.setEnabled(enabled);
        }

        /**
         * Shorthand used by every call that doesn't need a disabled button; the right button ends
         * up enabled.
         */
        private void setBottomButtons(String leftTitle, View.OnClickListener leftListener, String rightTitle, View.OnClickListener rightListener) {
            setBottomButtons(leftTitle, leftListener, rightTitle, rightListener, true);
        }

        /**
         * Resets the sections that later branches only ever show, then branches on type.
         * Attestator items use credentials from ServiceDataSet, and the other type is handled by
         * service id using stored visit-card data.
         */
        void bind(CommonItemBase item) {
            super.bind(item);
            Context context = binding.getRoot().getContext();
            // Only this id gets the link label; every other item gets the support label.
            boolean inquiry = StringUtils.equals(item.id(), "BusanLibraryPresentation");
            binding.inquiry.setText(inquiry ?  R.string.link : R.string.setting_support);

            // Because views are recycled, each section that a branch may show is hidden and
            // emptied here first.
            binding.reissued.setVisibility(View.GONE);
            binding.vcClaims.setVisibility(View.GONE);
            binding.vcClaimsList.removeAllViews();
            binding.reissued.setVisibility(View.GONE);

            if (item.type() == CommonItemBase.Type.Attestator) {
                AttestationVo aaVo = (AttestationVo) item;
                // A null list is read as "not issued yet"; setCardInfo and every branch below key
                // off that null check.
                List<VerifiableCredential> vc = ServiceDataSet.getInstance().getVcByAa(aaVo);
                setCardInfo(item, vc != null, false);
                // Derived from the issuer's info, not from the credential. It decides whether an
                // expiry row appears at all, in both the issued and not-issued cases.
                boolean hasExpiryDate = aaVo.getInfo() != null && StringUtils.isNotEmpty(aaVo.getInfo().getExpiry_date());
                if (vc == null) {
                    binding.what.setVisibility(View.VISIBLE);
                    // Not issued: the issue date shows "-", and the expiry string from the
                    // issuer's info appears as given, or the row is hidden when absent.
                    setIssuedMetaInfo(
                            aaVo.getAa_title(),
                            context.getString(R.string.issued_date),
                            "-",
                            context.getString(R.string.validation_date),
                            hasExpiryDate ? aaVo.getInfo().getExpiry_date() : null);
                    setBottomButtons(null,
                            null,
                            context.getString(R.string.request_vc),
                            v -> {
                                if (onItemClickListener != null) {
                                    onItemClickListener.onIssueClick(aaVo);
                                }
                            });
                } else {
                    binding.what.setVisibility(View.GONE);

                    // Despite its name this becomes true when expiry is within a month, not only
                    // past it. It stays false when the credential has no expiration date.
                    boolean isExpired = false;

                    binding.vcClaims.setVisibility(View.VISIBLE);

                    // For the MOBILE id the guide repeats the name and description; other issuers
                    // show their own guide when they have one.
                    if (StringUtils.equals(aaVo.id(), AuthMobileActivity.MOBILE)) {
                        setGuide(
                                context.getString(R.string.what, StringUtils.addJosaAfterWord(aaVo.name(), "이", "")),
                                aaVo.description()
                        );
                    } else if (aaVo.guide() != null) {
                        setGuide(
                                context.getString(R.string.use_info),
                                aaVo.guide()
                        );
                    }

                    // Month and day come without zero padding, and the pattern is applied in the
                    // device's default locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy. M. d.", Locale.getDefault());
                    // Only the first credential in the list is used, for the dates shown here and
                    // for the reissue check below.
                    Date expiredAt = vc.get(0).getExpriationDate();
                    // The expiry argument is null, which hides the row, when the issuer has no
                    // expiry info. It is "-" when the issuer has one but the credential doesn't,
                    // and otherwise the credential's own formatted date.
                    setIssuedMetaInfo(
                            aaVo.getAa_title(),
                            context.getString(R.string.issued_date),
                            sdf.format(vc.get(0).getIssunaceDate()),
                            context.getString(R.string.validation_date),
                            hasExpiryDate ? expiredAt == null ? "-" : sdf.format(expiredAt) : null);

                    // One claim row is added per entry, in the map's iteration order; a null map
                    // leaves the claim list empty.
                    Map<VCDataVo, Object> claims = ServiceDataSet.getInstance().getVisibleClaims(aaVo);

                    if (claims != null) {
                        for (Map.Entry<VCDataVo, Object> entry : claims.entrySet()) {
                            String value;
                            Object claimData = entry.getValue();

                            // Any value other than "0" is shown as male. The replacement is a
                            // String, so the claim then takes the scalar path below.
                            if (entry.getKey().getName().equals("gender")) {
                                if (claimData.equals("0")) {
                                    claimData = context.getString(R.string.auth_mobile_female);
                                } else {
                                    claimData = context.getString(R.string.auth_mobile_male);
                                }
                            }
                            // List claims are formatted item by item and joined with newlines,
                            // with the last newline removed. Example: ["a","b"] gives "a\nb", and
                            // an empty list gives "".
                            if (claimData instanceof List) {
                                Formatter formatter = entry.getKey().getFormatter();
                                StringBuilder sb = new StringBuilder();
                                for (Object claimItem : ((List) claimData)) {
                                    String formatted = claimItem.toString();
                                    if (formatter != null) {
                                        formatted = formatter.format(formatted);
                                    }

                                    sb.append(formatted);
                                    sb.append('\n');
                                }
                                if (sb.length() > 0) {
                                    sb.deleteCharAt(sb.length() - 1);
                                }
                                value = sb.toString();
                            } else {
                                // Scalar claims are shown through toString, passed through the
                                // key's formatter when it has one.
                                Formatter formatter = entry.getKey().getFormatter();
                                value = claimData.toString();

                                if (formatter != null) {
                                    value = formatter.format(value);
                                }
                            }
                            addVcDetail(
                                    entry.getKey().getTitle(),
                                    value
                            );
                        }
                    }

                    // Offer reissue once the credential is within a month of expiring
                    if (vc.get(0).getExpriationDate() != null) {
                        // The expiration is moved back one month and compared to now. Expiring in
                        // 20 days puts that point in the past, giving true; expiring in 45 days
                        // gives false. Calendar clamps the day, so the 31st steps back to the
                        // previous month's last day.
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(vc.get(0).getExpriationDate());
                        cal.add(Calendar.MONTH, -1);
                        Calendar today = Calendar.getInstance();
                        isExpired = cal.before(today);
                    }

                    // MOBILE credentials only ever offer re-request and never delete, whatever
                    // their expiry.
                    if (StringUtils.equals(aaVo.id(), AuthMobileActivity.MOBILE)) {
                        setBottomButtons(null, null, context.getString(R.string.re_request_vc), v -> {
                            if (onItemClickListener != null) {
                                onItemClickListener.onIssueClick(aaVo);
                            }
                        }, true);
                    } else {
                        // Near expiry both actions show, delete on the left and re-request on the
                        // right. Otherwise delete alone takes the right slot, so it renders as the
                        // main button.
                        if (isExpired) {
                            setBottomButtons(
                                    context.getString(R.string.vc_delete), v -> {
                                        if (onItemClickListener != null) {
                                            onItemClickListener.onDeleteCredentialClick(aaVo);
                                        }
                                    },
                                    context.getString(R.string.re_request_vc), v -> {
                                        if (onItemClickListener != null) {
                                            onItemClickListener.onIssueClick(aaVo);
                                        }
                                    });
                        } else {
                            setBottomButtons(null, null, context.getString(R.string.vc_delete), v -> {
                                if (onItemClickListener != null) {
                                    onItemClickListener.onDeleteCredentialClick(aaVo);
                                }
                            });
                        }
                    }
                }

            } else {
                PrintLog.e("id = " + item.id());
                PrintLog.e("name = " + item.name());
                // Both visit-card ids follow the same pattern. A request id and the card JSON are
                // read from KeepinPreference, and the card counts as issued only when both exist.
                if (StringUtils.equals(item.id(), CityhallRequestActivity.BusanServiceId)) {
                    KeepinPreference pref = KeepinPreference.getInstance(context);
                    String requestId = pref.getStringValue(CityhallRequestActivity.BusanVisitCardRequestId, null);
                    String json = pref.getStringValue(CityhallRequestActivity.BusanVisitCardData, null);
                    // Gson returns null for a null string, so vo is null when no card data has
                    // been stored.
                    BusanVisitCardDataVo vo = BPassApplication.gson.fromJson(json, BusanVisitCardDataVo.class);
                    boolean hasVc = requestId != null && vo != null;
                    // Depends only on the status, not on the request id, so an OPEN card dims the
                    // card view.
                    boolean isVisitingRequesting = vo != null && StringUtils.equals(vo.getStatus(), "OPEN");
                    setCardInfo(item, hasVc, isVisitingRequesting);
                    // Details are shown only for ACTIVE or OPEN cards; any other status, or
                    // missing data, falls to the request-button branch.
                    if (hasVc && (StringUtils.equals(vo.getStatus(), "ACTIVE") || StringUtils.equals(vo.getStatus(), "OPEN"))) {
                        binding.what.setVisibility(View.GONE);

                        binding.vcClaims.setVisibility(View.VISIBLE);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy. M. d.", Locale.getDefault());

                        String expiredAt;
                        // Timestamps are stored in seconds
                        if (StringUtils.equals(vo.getStatus(), "ACTIVE")) {
                            // The long literal makes the product long. Example: 3,000,000 seconds
                            // becomes 3,000,000,000 ms, which would overflow an int product. An
                            // expired_at of 0 means no end date and shows the infinity string.
                            setIssuedMetaInfo(
                                    item.provider(),
                                    context.getString(R.string.issued_date),
                                    sdf.format(new Date(vo.getCreated_at() * 1000L)),
                                    context.getString(R.string.validation_date),
                                    vo.getExpired_at() == 0L ? context.getString(R.string.infinity_expired) : sdf.format(new Date(vo.getExpired_at() * 1000L))
                            );
                            setGuide(
                                    context.getString(R.string.use_info),
                                    context.getString(R.string.visiting_use_info_desc)
                            );
                        } else {
                            // A pending request shows its request date, and the expiry row carries
                            // the open-status text instead of a date.
                            setIssuedMetaInfo(
                                    item.provider(),
                                    context.getString(R.string.request_date),
                                    sdf.format(new Date(vo.getCreated_at() * 1000L)),
                                    context.getString(R.string.validation_date),
                                    context.getString(R.string.card_status_open)
                            );
                        }
                        Calendar startCal = Calendar.getInstance();
                        Calendar endCal = Calendar.getInstance();
                        // Covers the span from creation to expiry; when expired_at is 0 the end is
                        // the epoch, but that range is then replaced by the use-time string below.
                        startCal.setTime(new Date(vo.getCreated_at() * 1000L));
                        endCal.setTime(new Date(vo.getExpired_at() * 1000L));
                        SimpleDateFormat sdf2;
                        // Same-day visits show only the time range
                        if (startCal.get(Calendar.YEAR) == endCal.get(Calendar.YEAR) && startCal.get(Calendar.DAY_OF_YEAR) == endCal.get(Calendar.DAY_OF_YEAR)) {
                            sdf2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
                        } else {
                            sdf2 = new SimpleDateFormat("yyyy. M. d. HH:mm", Locale.getDefault());
                        }
                        // Example: same-day times 09:00 and 18:00 give "09:00 ~ 18:00". Spans over
                        // several days repeat the full date and time on both sides.
                        expiredAt = sdf2.format(startCal.getTime()) + " ~ " + sdf2.format(endCal.getTime());

                        binding.vcClaims.setVisibility(View.VISIBLE);
                        int[] titles = {R.string.visitor, R.string.use_time, R.string.dept_name};
                        // Built in the same order as titles. An empty department or visit name
                        // becomes "-" on its own side, so an empty department shows "- " followed
                        // by the name.
                        String[] claims = {vo.getName(), vo.getExpired_at() == 0 ? context.getString(R.string.visiting_use_time) : expiredAt, (StringUtils.empty(vo.getVisit_dept()) ? "-" : vo.getVisit_dept()) + " " + (StringUtils.empty(vo.getVisit_name()) ? "-" : vo.getVisit_name())};
                        // The bound of 3 matches the length of both arrays; adding a row means
                        // growing titles, claims and this bound together.
                        for (int i = 0; i < 3; i++) {
                            addVcDetail(
                                    context.getString(titles[i]),
                                    claims[i]
                            );
                        }

                        // Only the label depends on the status; OPEN shows cancel and ACTIVE shows
                        // delete, but both call onDeleteCredentialClick with the item.
                        setBottomButtons(null, null, context.getString(StringUtils.equals(vo.getStatus(), "OPEN") ? R.string.cancel_request_vc : R.string.vc_delete), v -> {
                            if (onItemClickListener != null) {
                                onItemClickListener.onDeleteCredentialClick(item);
                            }
                        });
                    } else {
                        // With no card data or another status, the row offers a fresh request and
                        // fixed placeholder text for the dates.
                        binding.what.setVisibility(View.VISIBLE);
                        setIssuedMetaInfo(
                                item.provider(),
                                context.getString(R.string.issued_date),
                                "-",
                                context.getString(R.string.validation_date),
                                context.getString(R.string.validation_date_desc)
                        );

                        setBottomButtons(null, null, context.getString(R.string.request_vc), v -> {
                            if (onItemClickListener != null) {
                                onItemClickListener.onIssueClick(item);
                            }
                        });
                    }
                } else if (StringUtils.equals(item.id(), CentapRequestActivity.CentapServiceId)) {
                    KeepinPreference pref = KeepinPreference.getInstance(context);
                    String requestId = pref.getStringValue(CentapRequestActivity.CentapVisitCardRequestId, null);
                    String json = pref.getStringValue(CentapRequestActivity.CentapVisitCardData, null);
                    BusanVisitCardDataVo vo = BPassApplication.gson.fromJson(json, BusanVisitCardDataVo.class);
                    boolean hasVc = requestId != null && vo != null;
                    boolean isVisitingRequesting = vo != null && StringUtils.equals(vo.getStatus(), "OPEN");
                    setCardInfo(item, hasVc, isVisitingRequesting);
                    if (hasVc && (StringUtils.equals(vo.getStatus(), "ACTIVE") || StringUtils.equals(vo.getStatus(), "OPEN"))) {
                        binding.what.setVisibility(View.GONE);

                        binding.vcClaims.setVisibility(View.VISIBLE);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy. M. d.", Locale.getDefault());

                        if (StringUtils.equals(vo.getStatus(), "ACTIVE")) {
                            setIssuedMetaInfo(
                                    item.provider(),
                                    context.getString(R.string.issued_date),
                                    sdf.format(new Date(vo.getCreated_at() * 1000L)),
                                    context.getString(R.string.validation_date),
                                    vo.getExpired_at() == 0L ? context.getString(R.string.infinity_expired) : sdf.format(new Date(vo.getExpired_at() * 1000L))
                            );
                            setGuide(
                                    context.getString(R.string.use_info),
                                    context.getString(R.string.visiting_use_info_desc_centap)
                            );
                        } else {
                            // The OPEN case here retitles the expiry row with R.string.status,
                            // where the other visit-card branch keeps the validation-date title.
                            setIssuedMetaInfo(
                                    item.provider(),
                                    context.getString(R.string.request_date),
                                    sdf.format(new Date(vo.getCreated_at() * 1000L)),
                                    context.getString(R.string.status),
                                    context.getString(R.string.card_status_open)
                            );
                        }

                        binding.vcClaims.setVisibility(View.VISIBLE);
                        int[] titles = {R.string.visitor, R.string.visiting_request_department_centap};
                        // The department and visit name are joined as they are, without the "-"
                        // placeholders used in the other visit-card branch.
                        String[] claims = {vo.getName(), vo.getVisit_dept() + " " + vo.getVisit_name()};
                        // The bound of 2 matches the length of both arrays here.
                        for (int i = 0; i < 2; i++) {
                            addVcDetail(
                                    context.getString(titles[i]),
                                    claims[i]
                            );
                        }

                        setBottomButtons(null, null, context.getString(StringUtils.equals(vo.getStatus(), "OPEN") ? R.string.cancel_request_vc : R.string.vc_delete), v -> {
                            if (onItemClickListener != null) {
                                onItemClickListener.onDeleteCredentialClick(item);
                            }
                        });
                    } else {
                        // Without usable card data both dates show "-" and the button requests
                        // issuance.
                        binding.what.setVisibility(View.VISIBLE);
                        setIssuedMetaInfo(
                                item.provider(),
                                context.getString(R.string.issued_date),
                                "-",
                                context.getString(R.string.validation_date),
                                "-"
                        );

                        setBottomButtons(null, null, context.getString(R.string.request_vc), v -> {
                            if (onItemClickListener != null) {
                                onItemClickListener.onIssueClick(item);
                            }
                        });
                    }

                }
            }

        }
    }
}
