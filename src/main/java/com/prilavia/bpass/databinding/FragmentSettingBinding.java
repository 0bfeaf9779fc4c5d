/*
 * Wraps the layout R.layout.fragment_setting. inflate builds the view tree and hands its root to
 * bind, which finds 22 child views by id and passes them, with the root, to the private
 * constructor. Callers read the layouts, text views, image views and the card through public final
 * fields and get the root from getRoot. The object holds no state beyond these references. If any
 * id is absent, bind throws NullPointerException naming it.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class FragmentSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout backup;

  @NonNull
  public final TextView backupDesc;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView did;

  @NonNull
  public final CardView didCard;

  @NonNull
  public final TextView didTitle;

  @NonNull
  public final TextView guide;

  /**
   * line is typed as plain View, so only View methods apply, and the lookup accepts a view of any
   * class under this id.
   */
  @NonNull
  public final View line;

  /**
   * notice, qna and term each come with an ImageView ending in New and a TextView ending in Text.
   * bind finds all nine independently and does not check that each pair sits inside its
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout notice;

  @NonNull
  public final ImageView noticeNew;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final RelativeLayout qna;

  @NonNull
  public final ImageView qnaNew;

  @NonNull
  public final TextView qnaText;

  @NonNull
  public final ImageView qrcode;

  @NonNull
  public final LinearLayout setting;

  @NonNull
  public final TextView share;

  @NonNull
  public final RelativeLayout term;

  @NonNull
  public final ImageView termNew;

  @NonNull
  public final TextView termText;

  @NonNull
  public final LinearLayout version;

  @NonNull
  public final TextView versionName;

  /**
   * Private and only called from bind, after every argument has been checked for null.
   */
  private FragmentSettingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout backup,
      @NonNull TextView backupDesc, @NonNull TextView delete, @NonNull TextView did,
      @NonNull CardView didCard, @NonNull TextView didTitle, @NonNull TextView guide,
      @NonNull View line, @NonNull RelativeLayout notice, @NonNull ImageView noticeNew,
      @NonNull TextView noticeText, @NonNull RelativeLayout qna, @NonNull ImageView qnaNew,
      @NonNull TextView qnaText, @NonNull ImageView qrcode, @NonNull LinearLayout setting,
      @NonNull TextView share, @NonNull RelativeLayout term, @NonNull ImageView termNew,
      @NonNull TextView termText, @NonNull LinearLayout version, @NonNull TextView versionName) {
    this.rootView = rootView;
    this.backup = backup;
    this.backupDesc = backupDesc;
    this.delete = delete;
    this.did = did;
    this.didCard = didCard;
    this.didTitle = didTitle;
    this.guide = guide;
    this.line = line;
    this.notice = notice;
    this.noticeNew = noticeNew;
    this.noticeText = noticeText;
    this.qna = qna;
    this.qnaNew = qnaNew;
    this.qnaText = qnaText;
    this.qrcode = qrcode;
    this.setting = setting;
    this.share = share;
    this.term = term;
    this.termNew = termNew;
    this.termText = termText;
    this.version = version;
    this.versionName = versionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout given to bind, the view the host places on screen.
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams for the root, but attachToRoot stays false so the returned
    // view is the layout root that bind expects, not the parent.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      // Reaching addView with attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookups follow alphabetical order of the id names, so if both notice and term were absent
      // the exception would name notice.
      id = R.id.backup;
      LinearLayout backup = rootView.findViewById(id);
      if (backup == null) {
        break missingId;
      }

      // Field names are camel case forms of the ids, so did_card becomes didCard, while backupDesc
      // is already written that way as an id.
      id = R.id.backupDesc;
      TextView backupDesc = rootView.findViewById(id);
      if (backupDesc == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.did;
      TextView did = rootView.findViewById(id);
      if (did == null) {
        break missingId;
      }

      id = R.id.did_card;
      CardView didCard = rootView.findViewById(id);
      if (didCard == null) {
        break missingId;
      }

      id = R.id.did_title;
      TextView didTitle = rootView.findViewById(id);
      if (didTitle == null) {
        break missingId;
      }

      id = R.id.guide;
      TextView guide = rootView.findViewById(id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.line;
      // findViewById is generic, so each assignment casts implicitly; a view of the wrong class
      // under an id throws ClassCastException rather than breaking out.
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.notice;
      RelativeLayout notice = rootView.findViewById(id);
      if (notice == null) {
        break missingId;
      }

      id = R.id.notice_new;
      ImageView noticeNew = rootView.findViewById(id);
      if (noticeNew == null) {
        break missingId;
      }

      id = R.id.notice_text;
      TextView noticeText = rootView.findViewById(id);
      if (noticeText == null) {
        break missingId;
      }

      id = R.id.qna;
      RelativeLayout qna = rootView.findViewById(id);
      if (qna == null) {
        break missingId;
      }

      id = R.id.qna_new;
      ImageView qnaNew = rootView.findViewById(id);
      if (qnaNew == null) {
        break missingId;
      }

      id = R.id.qna_text;
      TextView qnaText = rootView.findViewById(id);
      if (qnaText == null) {
        break missingId;
      }

      id = R.id.qrcode;
      ImageView qrcode = rootView.findViewById(id);
      if (qrcode == null) {
        break missingId;
      }

      id = R.id.setting;
      LinearLayout setting = rootView.findViewById(id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.share;
      TextView share = rootView.findViewById(id);
      if (share == null) {
        break missingId;
      }

      id = R.id.term;
      RelativeLayout term = rootView.findViewById(id);
      if (term == null) {
        break missingId;
      }

      id = R.id.term_new;
      ImageView termNew = rootView.findViewById(id);
      if (termNew == null) {
        break missingId;
      }

      id = R.id.term_text;
      TextView termText = rootView.findViewById(id);
      if (termText == null) {
        break missingId;
      }

      id = R.id.version;
      LinearLayout version = rootView.findViewById(id);
      if (version == null) {
        break missingId;
      }

      id = R.id.version_name;
      TextView versionName = rootView.findViewById(id);
      if (versionName == null) {
        break missingId;
      }

      // Reached only once all 22 lookups succeed; the cast needs rootView to be a LinearLayout.
      return new FragmentSettingBinding((LinearLayout) rootView, backup, backupDesc, delete, did,
          didCard, didTitle, guide, line, notice, noticeNew, noticeText, qna, qnaNew, qnaText,
          qrcode, setting, share, term, termNew, termText, version, versionName);
    }
    // id holds the value of the lookup that returned null, and getResourceName turns it into the
    // readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
