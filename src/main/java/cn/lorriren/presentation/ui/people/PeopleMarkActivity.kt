/*
 * Lets the user give one person a name and a relation. onCreate reads a peopleId extra, looks the
 * person up, and quits with a toast when either is missing. Otherwise it prefills the name, takes
 * the relation from any existing mark, and wires OK to update that mark or create a new one. The
 * relation grid is rebuilt on each relation tap so its selection follows the relation field. Both
 * save paths disable OK, require a trimmed name or a known relation, then hand the edit to a
 * coroutine task.
 */
package cn.lorriren.presentation.ui.people

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.people.People
import app.people.PeopleEdit
import app.people.PeopleMark
import app.people.Relation
import app.space.tracking.SpaceStatTracker
import app.people.ui.CreateMarkJob
import app.people.ui.updateMark
import app.util.Logger2
import n.b.z.coroutine.CoroutineHelper
import cn.lorriren.presentation.R
import cn.lorriren.presentation.base.AbsToolbarActivity
import cn.lorriren.standard.ui.widget.SimpleGridLayout
import app.util.CommonHelpers

open class PeopleMarkActivity : AbsToolbarActivity() {
    /**
     * Current choice, read by isInputValid and both save handlers, and compared by
     * populateRelations to mark the selected grid item.
     */
    var relation: Relation = Relation.Unknown
    private lateinit var relationGrid: SimpleGridLayout
    /**
     * Assigned in onCreate only after the person is found, before the cancel listener that reads
     * it is attached.
     */
    lateinit var homePageMonitor: SpaceStatTracker
    /**
     * Zero means the extra was absent, which onCreate treats as an error and finishes.
     */
    private var peopleId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.people_mark_activity)
        peopleId = intent.getLongExtra("peopleId", 0)
        Logger2.debug(TAG, "peopleId:$peopleId")
        if (peopleId == 0L) {
            Logger2.error(TAG, "no peopleId, quit activity")
            CommonHelpers.showToast(this, "No PeopleId")
            finish()
            return
        }
        val people = spaceComponent.getPeopleQuery().getPeople(peopleId)
        if (people == null) {
            Logger2.error(TAG, "no people, quit activity")
            CommonHelpers.showToast(this, "No People")
            finish()
            return
        }
        homePageMonitor = SpaceStatTracker(getSpaceContext())
        homePageMonitor.report("markPeople", "show", "unknown")
        relationGrid = findViewById(R.id.relation_grid)

        val nameInput = findViewById<EditText>(R.id.name_input)
        nameInput.setText(people.getName().orEmpty())
        // An existing mark makes OK update it; without one OK creates a new mark and the relation
        // starts as Unknown.
        people.peopleMark?.let {
            relation = it.relation
            findViewById<TextView>(R.id.ok).setOnClickListener { view ->
                onUpdateClicked(this, people, view)
            }
        } ?: run {
            relation = Relation.Unknown
            findViewById<TextView>(R.id.ok).setOnClickListener { view ->
                onSaveClicked(this, people, view)
            }
        }
        populateRelations()
        findViewById<TextView>(R.id.cancel).setOnClickListener { view ->
            onCancelClicked(this, view)
        }
        findViewById<ImageView>(R.id.btn_clear_input).setOnClickListener { view ->
            onClearClicked(this, view)
        }
        // Shows the clear button only while the field holds text; it reacts only to later edits,
        // not to the prefill above.
        findViewById<EditText>(R.id.name_input).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty()) {
                    findViewById<ImageView>(R.id.btn_clear_input).visibility = View.INVISIBLE
                } else {
                    findViewById<ImageView>(R.id.btn_clear_input).visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun getInputName(): String? {
        return findViewById<EditText>(R.id.name_input).text?.toString()
    }

    private fun populateRelations() {
        // Existing items are removed first so each repeated call does not stack a duplicate set.
        relationGrid.removeAllViews()
        for (relation in Relation.values()) {
            val itemView = layoutInflater.inflate(
                R.layout.layout_item_people_relation,
                relationGrid,
                false
            ) as TextView
            itemView.text = relation.label
            itemView.setOnClickListener { view ->
                onRelationClicked(this, relation, view)
            }
            // Only the item equal to the activity's current relation is selected, so a rebuild
            // after a tap moves the highlight.
            itemView.isSelected = (relation == this.relation)
            findViewById<SimpleGridLayout>(R.id.relation_grid).addItemView(itemView)
        }
    }

    /**
     * Valid when the trimmed name is non-empty or the relation is not Unknown; for example, a name
     * of two spaces with Unknown fails, while an empty name with any other relation passes.
     */
    private fun isInputValid(): Boolean {
        val name = getInputName()?.trim() ?: ""
        if (name.isNotEmpty()) {
            return true
        }
        if (relation != Relation.Unknown) {
            return true
        }
        return false
    }

    companion object {
        private const val TAG = "PeopleMarkActivity"

        private fun onUpdateClicked(
            activity: PeopleMarkActivity,
            people: People,
            view: View
        ) {
            // OK is disabled first to block repeated taps and is re-enabled only when validation
            // fails; after a valid save it stays disabled while the task runs.
            activity.findViewById<TextView>(R.id.ok).isEnabled = false
            if (!activity.isInputValid()) {
                CommonHelpers.showToast(activity, "人物信息不能为空")
                activity.findViewById<TextView>(R.id.ok).isEnabled = true
                return
            }
            // The untrimmed text is saved, and a null text becomes an empty name.
            val newName = activity.getInputName() ?: ""
            // The mark is non-null here because this handler is attached only when the person
            // already had one.
            val edit = PeopleEdit.NameEdit(people.peopleMark!!, newName, activity.relation)
            CoroutineHelper.launchTask(activity) { updateMark(activity, edit, people) }
        }

        private fun onSaveClicked(
            activity: PeopleMarkActivity,
            people: People,
            view: View
        ) {
            activity.findViewById<TextView>(R.id.ok).isEnabled = false
            if (!activity.isInputValid()) {
                CommonHelpers.showToast(activity, "人物信息不能为空")
                activity.findViewById<TextView>(R.id.ok).isEnabled = true
                return
            }
            // The name may be null here and is passed on as is.
            val peopleMark = PeopleMark.create(people, activity.getInputName(), activity.relation, null)
            val edit = PeopleEdit.CreateEdit(peopleMark)
            CoroutineHelper.launchTask(activity) { CreateMarkJob(activity, edit, peopleMark).run() }
        }

        private fun onClearClicked(activity: PeopleMarkActivity, view: View) {
            activity.findViewById<EditText>(R.id.name_input).setText("")
        }

        private fun onCancelClicked(activity: PeopleMarkActivity, view: View) {
            Logger2.debug(TAG, "click cancel")
            activity.homePageMonitor.report("markPeople", "cancel", "unknown")
            activity.finish()
        }

        private fun onRelationClicked(
            activity: PeopleMarkActivity,
            relation: Relation,
            view: View
        ) {
            activity.relation = relation
            activity.populateRelations()
            val inputName = activity.getInputName()
            // Fills the name with the relation's label only when the field is empty and the
            // relation is known, so text the user typed is never overwritten.
            if (inputName.isNullOrEmpty() && relation != Relation.Unknown) {
                activity.findViewById<EditText>(R.id.name_input).setText(relation.label)
            }
        }
    }
}
