// What the kotlin-android-extensions plugin would generate for the layout activity_consultation_info:
// one view property per id that ConsultationInfoActivity.kt uses (the plugin cannot run in this build).
package kotlinx.android.synthetic.main.activity_consultation_info

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import com.bellarex.supersound.R

val Activity.submitBtn: View get() = findViewById(R.id.submitBtn)
val Activity.back_iv: View get() = findViewById(R.id.back_iv)
val Activity.title_tv: View get() = findViewById(R.id.title_tv)
val Activity.inputRv: RecyclerView get() = findViewById(R.id.inputRv)
val Activity.img_rv: RecyclerView get() = findViewById(R.id.img_rv)
val Activity.vod_rv: RecyclerView get() = findViewById(R.id.vod_rv)
