// What the kotlin-android-extensions plugin would generate for the layout activity_consultation_info_details:
// one view property per id that ConsultationInfoDetailsActivity.kt uses (the plugin cannot run in this build).
package kotlinx.android.synthetic.main.activity_consultation_info_details

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bellarex.supersound.R

val Activity.inputRv: RecyclerView get() = findViewById(R.id.inputRv)
val Activity.statusTv: TextView get() = findViewById(R.id.statusTv)
val Activity.updateTimeTv: TextView get() = findViewById(R.id.updateTimeTv)
val Activity.menuLl: LinearLayout get() = findViewById(R.id.menuLl)
val Activity.img_rv: RecyclerView get() = findViewById(R.id.img_rv)
val Activity.vod_rv: RecyclerView get() = findViewById(R.id.vod_rv)
val Activity.image_ll: View get() = findViewById(R.id.image_ll)
val Activity.video_ll: View get() = findViewById(R.id.video_ll)
val Activity.media_ll: View get() = findViewById(R.id.media_ll)
