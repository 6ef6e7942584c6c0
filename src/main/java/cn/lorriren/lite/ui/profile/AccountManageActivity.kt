package cn.lorriren.lite.ui.profile

import android.os.Bundle
import app.checkin.ui.AccountSecurityFragment
import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity

/**
 * The account and security page: hosts AccountSecurityFragment in R.id.frame.
 */
class AccountManageActivity : AbsToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_account_manage)
        // On recreation the fragment manager restores the fragment; adding again would duplicate it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.frame, AccountSecurityFragment())
                .commit()
        }
        setTitle("账号与安全")
    }
}
