/*
 * Shows a screen for reporting an item. It reads the target id and fromPage from the intent, wires
 * seven check boxes through ComplaingtsUtil, and limits the length and line count of the note. The
 * send button posts the chosen reason code and the prefixed note through
 * RequestManage.requestReportComposition. The screen shows a success toast and closes only when
 * the server replies with statusCode 0; any other outcome shows a failure toast and leaves it
 * open.
 */
package com.raltanor.headportrait.aa_complaints

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.CheckBox
import com.raltanor.common.activity.BaseActivity
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aadbs.countLines
import com.raltanor.headportrait.anewrequests.requests.RequestManage
import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans
import com.raltanor.headportrait.databinding.ComplaintsActBinding
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import java.util.ArrayList

class ComplaintsAct : BaseActivity() {

    private lateinit var binding : ComplaintsActBinding
    private  var complaintId: Int = 0

    private  var fromPage: String  = ""

    lateinit var mUtil: ComplaingtsUtil
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ComplaintsActBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing "id" extra becomes 0.
        complaintId = intent.getIntExtra("id", 0)
        // getStringExtra returns null when the extra is absent, and toString on that null gives
        // "null", so fromPage is never null.
        fromPage = intent.getStringExtra("fromPage").toString()
        // The boxes must be added in layout order: cb1 maps to type 1 and so on up to cb6 with
        // type 6, while cb7 maps to type 0.
        val list  = ArrayList<CheckBox>()
        list.add(binding.cb1)
        list.add(binding.cb2)
        list.add(binding.cb3)
        list.add(binding.cb4)
        list.add(binding.cb5)
        list.add(binding.cb6)
        list.add(binding.cb7)
        mUtil = ComplaingtsUtil(this,list)
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var text = s.toString()
                // Enforces 280 characters and 10 lines by dropping characters from the end of the
                // inserted text until both limits hold. setText runs this callback again; if the
                // limits still fail, it drops the last character of the note one at a time. The
                // cursor then moves to the end of the kept inserted text.
                if (text.length > 280 || text.countLines() > 10) {
                    var end = start + count
                    // Example: a 278-character note plus a 5-character paste at position 100 gives
                    // 283 characters and end 105. The loop removes indices 104, 103 and 102,
                    // stopping at 280 characters with end 102, which is where the cursor is
                    // placed.
                    while (end > start && (text.length > 280 || text.countLines() > 10)) {
                        text = text.removeRange(end - 1, end)
                        end--
                    }
                    binding.etContent.setText(text)
                    // minOf keeps the cursor in range when the re-entrant setText call trimmed
                    // further from the end and the text became shorter than end.
                    binding.etContent.setSelection(minOf(end, binding.etContent.text.length))
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        binding.btnSend.setOnClickListener {
            submitComplaint()
        }
    }


    private fun submitComplaint() {
        val selected = mUtil.getSelectedBean()
        if (selected == null) {
            SystemBlackToast(this, getString(R.string.report_content_popup_selectissue))
            return
        }

        val content: String
        // Only the exact value "2" selects the UserID prefix; anything else, including "null",
        // uses ProductionID.
        if (fromPage == "2") {
            content = "UserID:" + binding.etContent.text
        } else {
            content = "ProductionID:" + binding.etContent.text
        }

        RequestManage.Inst(this)
            .requestReportComposition(complaintId, selected.type, content, object : BaseReqListener<SSBaseBeans>() {
                override fun onFail(types: ServerErrorTypes?) {
                    showSubmitFailToast()
                }

                override fun onSuccess(beans: SSBaseBeans?) {
                    // A null body or any nonzero statusCode is treated as a failed submission.
                    if (beans == null || beans.statusCode != 0) {
                        showSubmitFailToast()
                        return
                    }
                    showSubmitSuccess()
                }
            })

    }

    private fun showSubmitFailToast() {
        SystemBlackToast(this, getString(R.string.report_content_popup_submit_fail))
    }

    private fun showSubmitSuccess() {
        SystemBlackToast(this, getString(R.string.report_content_popup_submit_success))
        // The screen is closed only on a successful submission, so after a failure the user can
        // send again.
        finish()
    }


}
