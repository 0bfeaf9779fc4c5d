/*
 * Searches wallet addresses by name and returns the chosen one to the caller. The search button is
 * enabled once the input has two or more characters. Pressing it clears earlier results and starts
 * the enterprise query. Its mapped list goes into enterpriseResult, whose observer runs the
 * government query. The government observer merges both lists into dataResult, whose observer
 * sorts the list, shows the count and fills the list view. word holds the query text and must be
 * set before either fetch runs, because both dereference it.
 */
package com.prilavia.bpass.activity.dpaper

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.BaseAdapter
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.MutableLiveData
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.api.dpaper.DPaperAPI
import com.prilavia.bpass.api.dpaper.model.AddressSearchResultVo
import com.prilavia.bpass.api.dpaper.model.InquireIndiECDWNotiListResponse
import com.prilavia.bpass.api.dpaper.model.SearchCorpECDWQuery
import com.prilavia.bpass.databinding.ActivityWalletDpaperSearchAddressBinding
import com.prilavia.bpass.databinding.ListItemAssociationBinding
import com.prilavia.bpass.util.PrintLog

class WalletDPaperSearchAddressActivity : BaseActivity() {

    /**
     * Only the search button assigns this, just before getEnterpriseData, so both fetch methods
     * can safely use word!!.
     */
    private var word : String? = null
    /**
     * Assigning a value here fires the observer below, which starts the government search. The two
     * queries therefore always run one after the other, never in parallel.
     */
    private val enterpriseResult = MutableLiveData<ArrayList<AddressSearchResultVo>>()
    private val governmentResult = MutableLiveData<ArrayList<AddressSearchResultVo>>()
    /**
     * The adapter keeps a reference to the list held here. Clearing or sorting that list in place
     * changes what the list view shows.
     */
    private var dataResult = MutableLiveData<ArrayList<AddressSearchResultVo>>()
    private var adapter : NameListAdapter? = null

    private lateinit var binding : ActivityWalletDpaperSearchAddressBinding
    private lateinit var api : DPaperAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWalletDpaperSearchAddressBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setActionBar(binding.toolbar, getString(R.string.dpaper_search_title), true)
        binding.toolbar.back.setImageResource(R.drawable.icon_line_24_close_black)

        // Before any search has run, the empty-result message is what the screen shows.
        binding.resultText.text = getString(R.string.dpaper_search_empty)
        binding.resultText.visibility = View.VISIBLE

        api = DPaperAPI.getInstance(this)!!

        // Enterprise results trigger the government search; both lists are merged into dataResult.
        enterpriseResult.observe(this, {
            PrintLog.e("enterpriseResult.observe")
            getGovernment()
        })

        governmentResult.observe(this, {
            PrintLog.e("governmentResult.observe")
            val datas = ArrayList<AddressSearchResultVo>()

            // Enterprise entries go in first and government entries after them. The name sort in
            // the dataResult observer later replaces this order.
            if(enterpriseResult.value?.isNotEmpty() == true){
                datas.addAll(enterpriseResult.value!!)
            }
            datas.addAll(it)
            // postValue hands the merged list to the dataResult observer on a later main-thread
            // pass, not inside this callback.
            dataResult.postValue(datas)
        })

        dataResult.observe(this, {
            // The count comes from the two source lists, not from dataResult. For example, 3
            // enterprise and 2 government entries give 5. When governmentEmpty posts the
            // enterprise list alone, the government list is null or was cleared to empty, so it
            // adds 0.
            val count = (enterpriseResult.value?.size ?: 0) + (governmentResult.value?.size ?: 0)
            PrintLog.e("enterpriseResult.observe = ${enterpriseResult.value?.size ?: 0}")
            PrintLog.e("governmentResult.observe = ${governmentResult.value?.size ?: 0}")
            PrintLog.e("dataResult.observe = ${count}")

            if(count == 0){
                binding.resultText.text = this.getString(R.string.dpaper_search_empty)
            }else{
                binding.resultText.text = this.getString(R.string.dpaper_search_result, count.toString())
            }

            // sortBy reorders the list in place, so the adapter built next sees names in sorted
            // order. Lists of 0 or 1 entries are left as they are.
            dataResult.value?.apply {
                if(size > 1)
                    sortBy { data-> data.name }
            }

            if(count != 0){
                // A new adapter is built for every delivery that has results, wrapping the current
                // dataResult list.
                adapter = NameListAdapter(this, dataResult.value!!)
                binding.listVew.adapter = adapter

                // After results arrive, the keyboard is hidden and the input cleared. Clearing the
                // text makes the TextWatcher disable the search button again.
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding.searchEdit.windowToken, 0)
                binding.searchEdit.text.clear()
                binding.searchEdit.clearFocus()
            }else{
                PrintLog.e("datas result = 0")
            }
            binding.listVew.visibility = View.VISIBLE
            binding.resultText.visibility = View.VISIBLE
        })

        binding.searchEdit.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val length = s.toString().length
                PrintLog.e("lenght = ${s.toString().length}")
                // At least two characters enable the button: "ab" enables it, while "a" or an
                // empty field disables it. The click handler repeats the same check.
                if (length > 1){
                    binding.searchBtn.isEnabled = true
                    binding.searchBtn.setTextColor(ResourcesCompat.getColor(resources, R.color.primaryTextColor,null))
                }else{
                    binding.searchBtn.isEnabled = false
                    binding.searchBtn.setTextColor(ResourcesCompat.getColor(resources, R.color.pin_disable, null))
                }
            }

        })

        binding.searchBtn.setOnClickListener {
            val text = binding.searchEdit.text.toString()

            binding.listVew.visibility = View.INVISIBLE
            binding.resultText.visibility = View.INVISIBLE
            // The lists are cleared in place. Because the current adapter holds the dataResult
            // list, notifyDataSetChanged right after empties the visible rows.
            enterpriseResult.value?.clear()
            governmentResult.value?.clear()
            dataResult.value?.clear()

            adapter?.notifyDataSetChanged()

            if(text.length > 1){
                word = text
                getEnterpriseData()
            }
            else{
                binding.resultText.text = getString(R.string.dpaper_search_empty)
            }

        }
        binding.clearBtn.setOnClickListener {
            binding.searchEdit.text.clear()
        }
    }

    private fun getEnterpriseData(){
        showProgressDialog()
        // Each call makes a fresh LiveData, observed for this activity's lifecycle. The API call
        // below fills it when the response arrives.
        val data = MutableLiveData<InquireIndiECDWNotiListResponse>()
        // Uri.encode escapes the search word. Its second argument lists the characters to leave
        // unescaped.
        val addrNm = Uri.encode(word!!, "utf-8")
        val queryData = SearchCorpECDWQuery("2", "0", addrNm, null,"100")

        data.observe(this, {
            stopProgressDialog()
            // A null response is treated as a network failure, and the chain stops here without
            // starting the government search.
            if(it != null){
                PrintLog.e("code = ${it.rspnsCode}")
                var datas : ArrayList<AddressSearchResultVo>? = null
                // With no enterprise results, enterpriseResult is not assigned, so its observer
                // does not fire. The government search is started directly instead.
                if(it.searchResults != null) {
                    for (result in it.searchResults!!) {
                        PrintLog.e("법인 이름 = ${result.cprNm}")
                        PrintLog.e("법인 지갑주소 = ${result.ecdwAdres}")
                    }
                    datas = ArrayList()
                    it.searchResults!!.forEach { data -> datas.add(AddressSearchResultVo(data.cprNm, data.ecdwAdres)) }
                    enterpriseResult.value = datas
                }else{
                    getGovernment()
                }
            }else{
                networkErrorDialog(this)
            }
        })

        // The request is sent with the same query shape as the government search. The observer
        // above handles the reply.
        api.searchCorpECDWGet(queryData, data)
    }

    private fun getGovernment(){
        showProgressDialog()
        val data = MutableLiveData<InquireIndiECDWNotiListResponse>()
        val addrNm = Uri.encode(word!!, "utf-8")
        val queryData = SearchCorpECDWQuery("2","0", addrNm,null, "100")

        data.observe(this, {
            stopProgressDialog()
            if(it != null){
                PrintLog.e("code = ${it.rspnsCode}")
                var datas : ArrayList<AddressSearchResultVo>? = null
                // Each result becomes an entry named by its lowestInsttNm. Assigning the list
                // starts the merge in the observer above.
                if(it.searchResults != null) {
                    for (result in it.searchResults!!) {
                        PrintLog.e("기관 이름 = ${result.lowestInsttNm}")
                        PrintLog.e("기관 지갑주소 = ${result.ecdwAdres}")
                    }
                    datas = ArrayList()
                    it.searchResults!!.forEach { data -> datas.add(AddressSearchResultVo(data.lowestInsttNm!!, data.ecdwAdres)) }
                    governmentResult.value = datas
                }else{
                    // No government results: control passes to governmentEmpty, which decides
                    // whether the enterprise list alone is shown.
                    governmentEmpty()
                }
            }else{
                networkErrorDialog(this)
            }
        })

        api.searchInstECDWGet(queryData, data)
    }

    /**
     * When the enterprise search found entries, that list is posted straight to dataResult and
     * shown. Otherwise only the empty message is made visible. The list view stays as the search
     * button left it, which is invisible.
     */
    private fun governmentEmpty(){

        if(enterpriseResult.value?.isNotEmpty() == true){
            dataResult.postValue(enterpriseResult.value)
        }else{
            binding.resultText.text = this.getString(R.string.dpaper_search_empty)
            binding.resultText.visibility = View.VISIBLE
        }

    }

    /**
     * Builds a fresh row view on every getView call. The row click casts context to this activity,
     * so the adapter must be created with this activity as its context.
     */
    class NameListAdapter(private var context: Context, items : ArrayList<AddressSearchResultVo>) : BaseAdapter(){
        private var datas : ArrayList<AddressSearchResultVo> = items

        override fun getItem(position: Int): Any {
            return datas[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int {
            return datas.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val dataBinding = ListItemAssociationBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
            dataBinding.association.text = datas[position].name
            // Tapping a row ends the screen through setResultData, passing that row's address and
            // name.
            dataBinding.row.setOnClickListener {
                PrintLog.e("click = ${datas[position].name}")
                PrintLog.e("click = ${datas[position].address}")
                (context as WalletDPaperSearchAddressActivity).setResultData(datas[position].address, datas[position].name)
            }
            return dataBinding.root
        }

    }

    /**
     * Puts the address and name on this activity's own launch intent as extras. It returns that
     * intent with RESULT_OK and then closes the screen.
     */
    fun setResultData(address: String, name: String) {
        this.intent.putExtra("addressData", address)
        this.intent.putExtra("addressName", name)
        setResult(RESULT_OK, intent)
        finish()
    }

}
