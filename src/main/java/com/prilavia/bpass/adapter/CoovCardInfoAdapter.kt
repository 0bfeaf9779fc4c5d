/*
 * Shows a list of vaccination records as two-sided cards that flip on tap. For each record, the
 * holder fills the front with the formatted date, the brand name, the dose label, a background
 * picked by dose, a badge and a day count since vaccination. It fills the back with lot, date,
 * country, centre and a dose/brand summary. The flip buttons run a pair of animators that swap the
 * faces, with both buttons blocked until the incoming face finishes rotating. Tapping the QR view
 * opens CoovQrActivity with the adapter's context.
 */
package com.prilavia.bpass.adapter

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.prilavia.bpass.R
import com.prilavia.bpass.activity.coov.CoovInfoVos
import com.prilavia.bpass.activity.coov.CoovQrActivity
import com.prilavia.bpass.databinding.LayoutCoovCardBinding
import com.prilavia.bpass.databinding.LayoutCoovCardFrontBinding
import com.prilavia.bpass.util.PrintLog
import com.prilavia.bpass.util.TimeConvert

import java.text.SimpleDateFormat
import java.util.Locale

class CoovCardInfoAdapter(private val mContext:  Context,
                          private val coovCardList :List<CoovInfoVos?>) :
    RecyclerView.Adapter<CoovCardInfoAdapter.CoovCardHolder>() {

    inner class CoovCardHolder(private val coovCardBinding: LayoutCoovCardBinding) :
        RecyclerView.ViewHolder(coovCardBinding.root){
        /**
         * Every bind rebuilds all texts and click listeners, so a recycled view shows only the new
         * item's data.
         */
        fun bind(item: CoovInfoVos?, position: Int){
            setCardInfo(item, false, position)
        }

        @SuppressLint("SetTextI18n")
        private fun setCardInfo(item : CoovInfoVos?, dimming: Boolean, position: Int) {
            val coovCardFront = coovCardBinding.layoutCoovCardFront
            val coovCardBack = coovCardBinding.layoutCoovCardBack

            // The same yyyyMMdd parser is later passed to checkAfterDate to parse item.date, so
            // the raw date must be in that eight-digit form.
            var simpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            var simpleDateFormatChange = SimpleDateFormat("yyyy. M. d", Locale.getDefault())
            val date = TimeConvert.convertDateFormatTimeNoTimezone(item?.date,simpleDateFormat,simpleDateFormatChange)

            coovCardFront.coovDate.text = date  //접종일

            PrintLog.e("item.brand = ${item?.brand}")
            // Only the four listed brand strings get localized names; any other value is shown as
            // is, and a null item gives null text.
            coovCardFront.coovBrand.text = when (item?.brand) {      //제조사
                "Pfizer" ->{
                    mContext.getString(R.string.coov_pfizer)
                } //화이자
                "AstraZeneca" -> {
                    mContext.getString(R.string.coov_astrazeneca)
                } //아스트라제네카
                "Moderna" -> {
                    mContext.getString(R.string.coov_moderna)
                } //모더나
                "Janssen" -> {
                    mContext.getString(R.string.coov_janssen)
                } //얀센
                	                else -> {
                    item?.brand
                }
            }

            coovCardFront.coovNumber.text = "${item?.doseNum}차"   //차수
            // From here on the item and its doseNum are required: a null in either throws
            // NullPointerException during binding.
            setBackgroundDesign(coovCardFront.coovLayout, item!!.doseNum!!)    //카드 배경

            checkCoovBadge(coovCardFront, item.brand,item.doseNum) //COOV 배지
            checkAfterDate(coovCardFront,item.date,simpleDateFormat)    //14일 후 계산

            coovCardBack.vaccLot.text = item.lotNum
            coovCardBack.vaccDate.text = date
            // Only the code "KR" is replaced by the Korean country name; other country codes are
            // displayed raw.
            coovCardBack.vaccCountury.text = if(item.country == "KR" ) "대한민국" else item.country
            coovCardBack.vaccCentre.text = item.adminCentre
            // Built from the front's text fields, so it must run after the dose label and brand
            // have been set above.
            coovCardBack.vaccInfo.text = coovCardFront.coovNumber.text.toString() + " / " + coovCardFront.coovBrand.text.toString()

            // The front's button brings the back face into view; the back's button reverses the
            // roles.
            coovCardFront.flipButton.setOnClickListener {
                flipCard(mContext, coovCardBinding.coovCardBack ,coovCardBinding.coovCardFront)
            }
            coovCardBack.flipButton.setOnClickListener {
                flipCard(mContext, coovCardBinding.coovCardFront  ,coovCardBinding.coovCardBack)
            }

            //QR보기 클릭
            coovCardFront.coovQrView.setOnClickListener{
                goToCoovQrActivity()
            }
        }

        /**
         * Doses other than 1, 2 or 3 leave whatever background the layout already has.
         */
        private fun setBackgroundDesign(coovLayout: ConstraintLayout, does: Long) {
            if (does == 1L) {
                coovLayout.background = mContext.getDrawable(R.drawable.coov_round_certification_front_1)
            } else if (does == 2L) {
                coovLayout.background = mContext.getDrawable(R.drawable.coov_round_certification_front_2)
            } else if (does == 3L) {
                coovLayout.background = mContext.getDrawable(R.drawable.coov_round_certification_front_3)
            }
        }

        /**
         * Both timestamps are shifted by the zone offset so that dividing by one day counts local
         * calendar days. The difference is reduced by one. Example: vaccinated 20210901 and today
         * is 20210916 gives 15 - 1 = 14, shown as "(+14)".
         */
        private fun checkAfterDate(card : LayoutCoovCardFrontBinding , vaccDate : String,sdf: SimpleDateFormat) {
            //현재 시간 구하기
            val currentTime = System.currentTimeMillis().let { it + sdf.timeZone.getOffset(it) }
            // 접종일 -> 타임 스템프 변환
            val date = sdf.parse(vaccDate)
            val vaccTime = date!!.time.let { it + sdf.timeZone.getOffset(it) }

            // 일 단위 계산
            val unitSec = 1 * 24 * 60 * 60 *1000 //일 단위
            var time = currentTime / unitSec - vaccTime/ unitSec
            time -= 1
            PrintLog.e("time = $time")
            card.coov14dayslater.text = "(+$time)"//day
        }

        fun checkCoovBadge(card: LayoutCoovCardFrontBinding ,type : String? ,does : Long) {   //COOV 배지 분류
            // Dose 1 gets the first badge; every other dose value gets the second.
            card.coovComplete.visibility = View.VISIBLE
            if (does == 1L) {
                card.coovComplete.setImageResource(R.drawable.complete_badge_1)
            } else {
                card.coovComplete.setImageResource(R.drawable.complete_badge_2)
            }
        }

        /**
         * visibleView is the face to reveal and inVisibleView the face to hide. The buttons are
         * enabled first, disabled while the animators run and re-enabled when the flip-in ends.
         * Any exception, such as a failed cast or a missing flip_button, is only logged.
         */
        fun flipCard(context: Context, visibleView: View, inVisibleView: View) {
            try {
                ableFlipButton(visibleView, inVisibleView)

                visibleView.visibility = View.VISIBLE

                val scale: Float = context.resources.displayMetrics.density
                // A large camera distance scaled by screen density keeps the 3D rotation from
                // looking stretched close to the viewer.
                visibleView.cameraDistance = 8000 * scale
                inVisibleView.cameraDistance = 8000 * scale

                // load the animations from the resources
                val flipOut =
                    AnimatorInflater.loadAnimator(context, R.animator.ani_coov_flip_out) as AnimatorSet
                flipOut.setTarget(inVisibleView)
                val flipIn =
                    AnimatorInflater.loadAnimator(context, R.animator.ani_coov_flip_in) as AnimatorSet
                flipIn.setTarget(visibleView)

                // start the animation
                flipOut.start()
                flipIn.start()

                // While either animator is running, both faces' buttons stop taking clicks, so a
                // second flip cannot start mid-rotation.
                if(flipIn.isRunning){
                    disableFlipButton(visibleView,inVisibleView)
                }
                if(flipOut.isRunning){
                    disableFlipButton(visibleView, inVisibleView)
                }

                // The listener is attached after start(), but it only uses the end callback, which
                // fires later. At the end it removes the old face from layout and unblocks the
                // buttons.
                flipIn.addListener(object : Animator.AnimatorListener{
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        inVisibleView.visibility = View.GONE
                        ableFlipButton(visibleView,inVisibleView)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
            }catch (e:Exception){
                PrintLog.e("flipCardError :" + e.message.toString())
            }
        }

        private fun disableFlipButton(visibleView: View,inVisibleView: View){
            // Each face must contain a view with id flip_button; a missing one throws, and the
            // exception is caught in flipCard.
            visibleView.findViewById<ImageView>(R.id.flip_button)!!.isClickable = false
            inVisibleView.findViewById<ImageView>(R.id.flip_button)!!.isClickable = false
        }

        private fun ableFlipButton(visibleView: View,inVisibleView: View){
            visibleView.findViewById<ImageView>(R.id.flip_button)!!.isClickable = true
            inVisibleView.findViewById<ImageView>(R.id.flip_button)!!.isClickable = true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoovCardHolder {
        val coovCardBinding = LayoutCoovCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CoovCardHolder(coovCardBinding)
    }

    override fun getItemCount(): Int {
        return coovCardList.size
    }

    override fun onBindViewHolder(holder: CoovCardHolder, position: Int) {
		holder.bind(coovCardList[position], position)
    }

    /**
     * The intent carries no extras, so the QR screen does not receive which card was tapped.
     */
    private fun goToCoovQrActivity(){
        val intent = Intent(mContext, CoovQrActivity::class.java)
        mContext.startActivity(intent)
    }
}
