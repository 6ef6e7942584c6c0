/*
 * Declares a ConstraintLayout subclass whose only constructor is protected, takes no arguments and
 * passes a null context.
 */
package cn.lorriren.lite.ui.backup

import androidx.constraintlayout.widget.ConstraintLayout

class BackupStatusView protected constructor() : ConstraintLayout(null)
