/*
 * Builds the two styled agreement texts for the login screen: a welcome paragraph and a short
 * consent line. Each builder formats the localized policy titles into a template, finds each title
 * with indexOf and puts a ClickableSpan over it. Clicks call onCopyAction or openPrivacyPolicy on
 * SpaceRouter.delegate and do nothing when no delegate is set. Each template must contain both
 * titles verbatim, because indexOf returns -1 otherwise and setSpan or replace rejects the
 * negative start.
 */
package app.auth.login

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import app.space.router.SpaceRouter

class AgreementTextBuilder {

    fun buildWelcomeText(context: Context): CharSequence {
        val userPolicy = context.getString(R.string.auth_user_policy)
        val privacyPolicy = context.getString(R.string.auth_privacy_policy)
        val welcome = context.getString(R.string.auth_personal_welcome_lorriren)
        val content = context.getString(R.string.lorriren_login_welcome_content_02, userPolicy, privacyPolicy)
        val content_02 = context.getString(R.string.auth_personal_data_protect_2)

        val sb = SpannableStringBuilder()

        sb.append(content)
        // Offsets found in content are also valid in sb, because at this point sb holds only
        // content, starting at 0.
        val userPolicyStartIndex = content.indexOf(userPolicy)
        // Bold covers the whole formatted content, including both titles, while welcome and
        // content_02 added later stay regular.
        sb.setSpan(StyleSpan(Typeface.BOLD), 0, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sb.setSpan(UserPolicySpan(context), userPolicyStartIndex, userPolicyStartIndex + userPolicy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val privacyStartIndex = content.indexOf(privacyPolicy)
        sb.setSpan(PrivacyPolicySpan(context), privacyStartIndex, privacyStartIndex + privacyPolicy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val span = SpannableStringBuilder()
        // Appending a Spanned copies its spans and shifts them by welcome's length, so the links
        // still sit on the titles.
        span.append(welcome).append(sb).append(content_02)
        return span
    }

    fun buildPolicyText(context: Context): CharSequence {
        val userPolicy = context.getString(R.string.auth_user_policy)
        val privacyPolicy = context.getString(R.string.auth_privacy_policy)
        val text = context.getString(R.string.login_agreement, userPolicy, privacyPolicy)
        val green = context.resources.getColor(R.color.color_normal_green)

        val sb = SpannableStringBuilder(userPolicy)
        sb.setSpan(UserPolicyColorSpan(context, green), 0, userPolicy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val sb2 = SpannableStringBuilder(privacyPolicy)
        sb2.setSpan(PrivacyPolicyColorSpan(context, green), 0, privacyPolicy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The second replace can reuse an offset taken from the unchanged text: each replacement
        // is exactly as long as the title it replaces, so nothing after it moves.
        val userPolicyStartIndex = text.indexOf(userPolicy)
        val privacyPolicyStartIndex = text.indexOf(privacyPolicy)
        return SpannableStringBuilder(text)
                .replace(userPolicyStartIndex, userPolicyStartIndex + userPolicy.length, sb)
                .replace(privacyPolicyStartIndex, privacyPolicyStartIndex + privacyPolicy.length, sb2)
    }

    /**
     * Link style for the welcome text: the green is read from resources on every draw and the
     * underline is turned off.
     */
    private class UserPolicySpan(private val context: Context) : ClickableSpan() {
        override fun onClick(widget: View) {
            val router = SpaceRouter.delegate
            router?.onCopyAction(context)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = context.resources.getColor(R.color.color_normal_green)
            ds.isUnderlineText = false
        }
    }

    private class PrivacyPolicySpan(private val context: Context) : ClickableSpan() {
        override fun onClick(widget: View) {
            val router = SpaceRouter.delegate
            router?.openPrivacyPolicy(context)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = context.resources.getColor(R.color.color_normal_green)
            ds.isUnderlineText = false
        }
    }

    /**
     * Link style for the consent line: the colour is fixed when the span is built, and the
     * underline flag is left as the paint has it.
     */
    private class UserPolicyColorSpan(private val context: Context, private val color: Int) : ClickableSpan() {
        override fun onClick(widget: View) {
            val router = SpaceRouter.delegate
            router?.onCopyAction(context)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
        }
    }

    private class PrivacyPolicyColorSpan(private val context: Context, private val color: Int) : ClickableSpan() {
        override fun onClick(widget: View) {
            val router = SpaceRouter.delegate
            router?.openPrivacyPolicy(context)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
        }
    }

}
