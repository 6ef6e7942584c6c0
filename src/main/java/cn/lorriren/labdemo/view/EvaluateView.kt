/*
 * Builds a questionnaire form at runtime from a SpiralTask and submits the answers as a report.
 * bindTask adds one vertical block per question: a title, then a radio group, checkboxes or a text
 * field depending on the question type. It keeps each block in a map keyed by question id and
 * appends a submit button. On click, the button reads the widgets back in question order into
 * QuestionAnswer lists and wraps them in a ReportRequest. commitReport then sends it on a
 * main-thread coroutine and toasts success or the error message; each call to bindTask appends
 * another full set of views.
 */
package cn.lorriren.labdemo.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import cn.lorriren.labdemo.model.DeviceInfo
import cn.lorriren.labdemo.model.QuestionAnswer
import cn.lorriren.labdemo.model.ReportRequest
import cn.lorriren.labdemo.model.SpiralMeta
import cn.lorriren.labdemo.model.SpiralReportBody
import cn.lorriren.labdemo.model.SpiralTask
import cn.lorriren.labdemo.service.AppInfo
import cn.lorriren.labdemo.service.ReportService
import app.util.ui.ScreenUtils as DisplayUtils

import kotlin.random.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class EvaluateView : LinearLayout {
  val spiralRepostory = ReportService()
  // Question types: single choice, multiple choice, free text
  private val radioType = 0
  private val checkBoxType = 1
  private val textType = 2
  /**
   * One random id is shared by every question's RadioGroup (and editTextId by every EditText),
   * which works only because lookups search within a single question's layout.
   */
  private val groupId = Random.nextInt()
  private val editTextId = Random.nextInt()

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
      context,
      attrs,
      defStyleAttr
  )

  fun bindTask(spiralTask: SpiralTask, meta: SpiralMeta?) {
    setPadding(
        DisplayUtils.dpToPx(context, 10f),
        DisplayUtils.dpToPx(context, 10f),
        DisplayUtils.dpToPx(context, 10f),
        DisplayUtils.dpToPx(context, 10f)
    )
    orientation = LinearLayout.VERTICAL
    val layoutParams = LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT
    )
    // Keyed by question id, so two questions with the same id would leave only the later block
    // reachable from the click handler.
    val questionLayouts = mutableMapOf<Int, LinearLayout>()
    spiralTask.questions.forEach {
      val layout = LinearLayout(context)
      questionLayouts[it.id] = layout
      layout.id = it.id
      layout.orientation = LinearLayout.VERTICAL

      val title = TextView(context).apply {
        this.text = it.title
      }
      layout.addView(title, layoutParams)

      if (it.type == radioType) {
        val group = RadioGroup(context).apply {
          id = groupId
          orientation = LinearLayout.VERTICAL
        }
        for (i in 0 until it.options.size) {
          val radio = RadioButton(context).apply {
            // The option index becomes the view id; picking the third option makes
            // checkedRadioButtonId 2, which the click handler resolves inside that group.
            id = i
            text = it.options[i]
          }
          group.addView(radio)
        }
        layout.addView(group, layoutParams)
      } else if (it.type == checkBoxType) {
        for (i in 0 until it.options.size) {
          val checkbox = CheckBox(context).apply {
            id = i
            text = it.options[i]
          }
          layout.addView(checkbox, layoutParams)
        }
      } else {
        val editText = EditText(context).apply {
          id = editTextId
          hint = "请输入"
        }
        layout.addView(editText, layoutParams)
      }

      addView(layout, layoutParams)
    }

    val button = Button(context).apply {
      text = "完成并提交"
      setOnClickListener {
        val answers = mutableListOf<QuestionAnswer>()
        spiralTask.questions.forEach {
          val values = mutableListOf<String>()
          val layout = questionLayouts.getValue(it.id)
          if (it.type == radioType) {
            (layout.findViewById<View>(groupId) as RadioGroup).apply {
              // With no selection, checkedRadioButtonId is -1, the lookup yields null and the
              // answer list stays empty.
              val radioButton: RadioButton? = findViewById<RadioButton>(checkedRadioButtonId)
              radioButton?.let { values.add(it.text.toString()) }
            }
          } else if (it.type == checkBoxType) {
            // Child 0 is the title, so option i sits at child i+1; with three options the
            // checkboxes are children 1 to 3.
            for (i in 0 until it.options.size) {
              (layout.getChildAt(i + 1) as CheckBox).apply {
                if (this.isChecked) {
                  values.add(text.toString())
                }
              }
            }
          } else {
            (layout.findViewById<View>(editTextId) as EditText).apply {
              values.add(text.toString())
            }
          }
          answers.add(QuestionAnswer(it.id, values))
        }

        // The report id is the hash of meta's id when meta has one, otherwise a random number
        // passed through Math.abs.
        val request = ReportRequest(
            meta?.id?.hashCode() ?: Math.abs(Random.nextInt()),
            DeviceInfo(AppInfo.deviceId()),
            spiralTask.id,
            spiralTask.version,
            SpiralReportBody(meta, answers)
        )
        commitReport(request)
      }
    }

    addView(button, layoutParams)
  }

  private fun commitReport(request: ReportRequest) {
    // Launched on the main dispatcher so both toasts run on the UI thread, and any exception from
    // report is caught and its message shown.
    MainScope().launch(Dispatchers.Main) {
      try {
        spiralRepostory.report(request)
        Toast.makeText(context, "提交成功！", Toast.LENGTH_SHORT).show()
      } catch (e: Exception) {
        Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
      }
    }
  }
}
