/*
 * Supplies the header row for one person's page in a mosaic list. It inflates a header with the
 * name, relation, round avatar and an auto-backup switch, and binds them from the assigned People
 * item. Clicks on the name, relation and help views go to clickListener, and avatar clicks go to
 * actionListener. The switch reflects both the master auto-backup flag and the per-person setting.
 * Toggling it edits the person's white-list entry.
 */
package app.gallery.ui.backup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.album.edit.AutoBackupCheckUseCase
import app.album.edit.AutoBackupWhiteListUseCase
import app.backup.scheduler.BackupScheduler
import app.di.SpaceComponents
import app.people.People
import app.people.Relation
import app.space.SpaceContext
import app.space.tracking.SpaceStatTracker
import cn.lorriren.presentation.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

class PeopleHeaderAdapter(
  spaceContext: SpaceContext,
  mosaicCtx: SourceType
): BackupDelegate(spaceContext, mosaicCtx) {
  private val peopleStore: AutoBackupWhiteListUseCase =
      SpaceComponents.getSpaceComponent(spaceContext).appSettings
  private val masterSwitchStore: BackupScheduler =
      SpaceComponents.getSpaceComponent(spaceContext).backupScheduler
  private val personStore: AutoBackupCheckUseCase =
      SpaceComponents.getSpaceComponent(spaceContext).autoBackupCheckUseCase
  /**
   * The person shown in the header. While it is null, bindHeader leaves the holder untouched.
   */
  var item: People? = null
  var clickListener: ClickListener? = null
  var actionListener: ActionListener? = null


  private val tracker3 = SpaceStatTracker(spaceContext)

  override fun createHeader(parent: ViewGroup): RecyclerView.ViewHolder {
    return PeopleHeaderViewHolder(
        parent,
        R.layout.view_people_header
    )
  }

  interface ClickListener {
    fun onClick(view: View?)
  }

  interface ActionListener {
    fun onAction()
  }

  override fun bindHeader(
      adapter: MosaicAdapter,
      item: MosaicAdapter.MosaicItem,
      holder: RecyclerView.ViewHolder,
      position: Int
  ) {
    if (holder is PeopleHeaderViewHolder){
      val item = this.item ?: return
      // This per-person flag, looked up by local id, is shown only when the master switch is on.
      val isSync = personStore.isAutoBackupById(item.getLocalId())
      if (item.isMarked()) {
        val name: String? = item.getName()
        // An unnamed marked person keeps the help view and gets a placeholder name. Only a real
        // name hides the help view.
        if (name.isNullOrEmpty()) {
          holder.nameView.text = "未命名"
        } else {
          holder.helpView.visibility = View.GONE
          holder.nameView.text = item.getName()
        }
        // This assumes peopleMark is set whenever isMarked() is true; otherwise the !! throws.
        holder.relationView.setText(item.peopleMark!!.relation.label)
      } else {
        holder.nameView.text = "这是谁？"
        holder.relationView.setText(Relation.Unknown.label)
      }
      holder.nameView.setOnClickListener(
          View.OnClickListener { v ->
            clickListener?.onClick(v)
          })
      holder.relationView.setOnClickListener(
          View.OnClickListener { v ->
            clickListener?.onClick(v)
          })
      holder.helpView.setOnClickListener(
          View.OnClickListener { v ->
            clickListener?.onClick(v)
          })

      // A custom cover image in peopleMark wins over the item's own cover. Glide crops either one
      // to a circle.
      Glide.with(holder.headView).load(
          if (item.peopleMark?.coverImageUri != null)
            item.peopleMark?.coverImageUri
          else
            item.getCover()?.uri)
          .apply(RequestOptions.bitmapTransform(CircleCrop()))
          .into(holder.headView)
      holder.headView.setOnClickListener(
          View.OnClickListener { v: View? -> actionListener?.onAction()
          })

      // blockingFirst waits on the calling thread for the first emitted master flag. When that
      // flag is off, the switch shows unchecked whatever the person's setting is.
      val masterSwitch = masterSwitchStore!!.observeAutoBackupEnable().blockingFirst()
      if(masterSwitch){
        holder.syncSwitch.isChecked = isSync
      }else{
        holder.syncSwitch.isChecked = false
      }
      holder.syncSwitch.setOnClickListener(
          View.OnClickListener {
            tracker3!!.report("clickPeopleSync")
            // isChecked already holds the new state when this runs. masterSwitch is the value
            // captured at bind time and is not read again.
            if (holder.syncSwitch.isChecked) {
              // With the master switch on, the id is added. Otherwise it is toggled.
              if(masterSwitch){
                peopleStore!!.addIdToWhiteList(item.getLocalId(), 200)
              }else{
                peopleStore!!.toggleIdInWhiteList(item.getLocalId(), 200)
              }
              // turning a person on also turns on the master auto-backup switch
              masterSwitchStore!!.setAutoBackupEnable(true)
            }else{
              // Unchecking removes only the person and leaves the master switch as it is.
              peopleStore!!.removeIdFromWhiteList(item.getLocalId(), 200)
            }
          }
      )

    }
  }

  inner class PeopleHeaderViewHolder(
      parent: ViewGroup,
      resId: Int
  ) :
      RecyclerView.ViewHolder(
          LayoutInflater.from(parent.context).inflate(
              resId,
              parent,
              false
          )
      ) {
    val nameView: TextView = itemView.findViewById(R.id.tv_people_name)
    val relationView: TextView = itemView.findViewById(R.id.tv_people_relation)
    val headView: ImageView = itemView.findViewById(R.id.iv_people_head)
    val syncSwitch: Switch = itemView.findViewById(R.id.auto_backup_switch)
    val hintView: TextView = itemView.findViewById(R.id.tv_hint)
    val helpView: View = itemView.findViewById(R.id.tv_help)

    init {
      // Fills the backup_and_sync format string with the people label once for each inflated
      // holder.
      hintView.text = String.format(parent.context!!.getString(R.string.backup_and_sync), "人物")
    }
  }
}
