/*
 * Shows one FAQ entry taken from the launching intent, with its body rendered from HTML. An OK
 * menu action opens the feedback poster with request code 1. When the poster comes back with
 * RESULT_OK under that code, its result data is passed on to this screen's caller and the screen
 * closes.
 */
package cn.lorriren.lite.feedback

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import app.config.Feedback
import app.space.SpaceContext
import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity

class FaqDetailActivity: AbsToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq_detail)
        // If the intent has no Feedback under "data", both text views keep their layout text and
        // only the toolbar title is set.
        intent.getParcelableExtra<Feedback>("data")?.let {
            findViewById<TextView>(R.id.faq_title).text = it.name
            findViewById<TextView>(R.id.faq_content).text = Html.fromHtml(it.value);
        }
        title = "常见问题"
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_ok, menu)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.item_ok -> {
                val intent = Intent(this@FaqDetailActivity, FeedbackPosterActivity::class.java)
                intent.putExtra("from", "faq")
                intent.putExtra("space_context", SpaceContext.mySpace)
                // Request code 1 is the value onActivityResult checks before relaying the poster's
                // OK result and data to whoever opened this screen.
                startActivityForResult(intent,1)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
