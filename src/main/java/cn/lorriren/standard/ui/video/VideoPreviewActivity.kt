/*
 * Declares an abstract generic activity base with no members of its own.
 */
package cn.lorriren.standard.ui.video

import androidx.appcompat.app.AppCompatActivity

abstract class VideoPreviewActivity<T> : AppCompatActivity()
