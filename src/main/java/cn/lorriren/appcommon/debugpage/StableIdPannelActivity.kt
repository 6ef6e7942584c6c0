/*
 * Checks the ids of the default space task manager's entries for hash collisions in three ways,
 * one per button. Every check clears the text view, visits each entry and keeps the first id seen
 * for each hash in a map. It appends a line for each later entry whose hash is already in the map.
 * At the end it appends the number of entries hashed and the elapsed milliseconds. The checks
 * differ only in the hash used: a base-63 polynomial over the id's characters, the id parsed as
 * hex by Guava, or the entry object's own hashCode.
 */
package cn.lorriren.appcommon.debugpage

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.di.SpaceComponents
import cn.lorriren.appcommon.R
import cn.lorriren.presentation.base.BaseActivity
import com.google.common.hash.HashCode

class StableIdPannelActivity  : BaseActivity(){
    lateinit var textView: TextView
    lateinit var btnBefore:Button
    lateinit var btnAfter:Button
    lateinit var btnAfter2: Button
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stableid_demo)
        textView = findViewById(R.id.textView)
        btnAfter = findViewById(R.id.after)
        btnAfter2=findViewById(R.id.after2)
        btnBefore = findViewById(R.id.before)
        btnBefore.setOnClickListener { checkObjectHashConflicts(it) }
        btnAfter.setOnClickListener {  checkStableIdConflicts(it)  }
        btnAfter2.setOnClickListener {checkStringHashConflicts(it) }

    }

    /**
     * 字符串HashCode冲突测试
     */
    private fun checkStringHashConflicts(it: View) {
        textView.text = ""
        val startTime = System.currentTimeMillis()
        val repo = SpaceComponents.getDefaultSpaceComponent().getSpaceTaskManager()
        var all = repo.entries
        var number = 0
        val ids = hashMapOf<Long,String>()
        // The loop runs on the main thread inside the click handler, so the reported time includes
        // the text view appends.
        all.forEach {
            val id = it.getId()
            val len = id.length
            var hash = 0L
            if(len>0){
                if(len>0){
                    for(ii in 0..len -1) {
                        // Long arithmetic wraps silently on overflow. For id "ab", the hash is 97,
                        // then 97*63+98 = 6209. An empty id hashes to 0.
                        hash = hash * 63 + id[ii].code
                    }
                }
            }
            number+=1
            // Only the first id per hash is stored, so every later collision is reported against
            // that first id.
            if(ids.containsKey(hash)){
                textView.append("line: $id, hashCode: $hash, conflict with: ${ids[hash]}\n")
            }else{
                ids[hash] = id
            }
        }
        textView.append("number:$number time:${System.currentTimeMillis() - startTime}")
    }

    /**
     * StableId HashCode冲突测试
     */
    private fun checkStableIdConflicts(it: View) {
        textView.text = ""
        val startTime = System.currentTimeMillis()
        val repo = SpaceComponents.getDefaultSpaceComponent().getSpaceTaskManager()
        var all = repo.entries
        var number = 0
        val ids = hashMapOf<Long,String>()
        all.forEach {
            val id = it.getId()
            // Ids containing "/" are skipped and not counted in number.
            if(id.contains("/")){
                return@forEach
            }
            // Guava's fromString needs an even-length hex string of at least two characters.
            // asLong needs at least 8 bytes. Other ids throw and end the whole check.
            val stableId = HashCode.fromString(id)
            number+=1
            // asLong reads the first 8 bytes, so longer ids that share those bytes collide.
            val hash = stableId.asLong()
            if(ids.containsKey(hash)){
                textView.append("line: $id, hashCode: $hash, conflict with: ${ids[hash]}\n")
            }else{
                ids[hash] = id
            }
        }
        textView.append("number:$number time:${System.currentTimeMillis() - startTime}")
    }

    /**
     * 对象HashCode冲突测试
     */
    private fun checkObjectHashConflicts(it: View) {
        textView.text = ""
        val startTime = System.currentTimeMillis()
        val repo = SpaceComponents.getDefaultSpaceComponent().getSpaceTaskManager()
        var all = repo.entries
        var number = 0
        val ids = hashMapOf<Int,String>()
        all.forEach {
            val id = it.getId()
            // This hashes the entry object, not its id string, so the result depends on the entry
            // type's own hashCode. The Int hash makes collisions likelier than the Long hashes
            // used by the other checks.
            val hash = it.hashCode()
            number+=1

            if(ids.containsKey(hash)){
                textView.append("line: $id, hashCode: $hash, conflict with: ${ids[hash]}\n")
            }else{
                ids[hash] = id
            }
        }
        textView.append("number:$number time:${System.currentTimeMillis() - startTime}")
    }
}
