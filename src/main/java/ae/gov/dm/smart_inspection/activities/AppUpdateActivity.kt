/*
 * Downloads a new APK from a remote-config link and opens the system installer. onCreate launches
 * makeUpdateCallAsync, which fetches on the IO dispatcher through an OkHttp client whose
 * interceptor wraps the body so progressListener updates the size label and bar as bytes arrive.
 * The body is written to apkFile, then installApk hands it over; download failures alert and close
 * the app.
 */
package ae.gov.dm.smart_inspection.activities

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.SmartInspectionApplication
import ae.gov.dm.smart_inspection.utils.CommonMethods
import ae.gov.dm.smart_inspection.utils.RemoteConfigKeys
import ae.gov.dm.smart_inspection.utils.inappupdate.DownloadProgressBody
import ae.gov.dm.smart_inspection.utils.inappupdate.ProgressListener

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.TextView

import androidx.core.content.FileProvider

import java.io.File

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import me.zhanghai.android.materialprogressbar.MaterialProgressBar

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import okio.Okio

import timber.log.Timber

class AppUpdateActivity : BaseActivity() {
    override
    val activityLayout = R.layout.activity_app_update
    override
    val activityTrackingName = "AppUpdate"
    override
    val shouldEnableBackButton = false
    /**
     * Fixed name under filesDir, so each download overwrites the previous APK.
     */
    internal val apkFile by lazy { File(filesDir, "inspection-app.apk") }
    private val progressListener: ProgressListener = object : ProgressListener {
        override fun update(bytesRead: Long, contentLength: Long, done: Boolean) {
            // Percent read, rounded: 2,500,000 of 10,000,000 bytes gives 25.
            val percent = (bytesRead.toFloat() / contentLength * 100).roundToInt()

            runOnUiThread {
                val appSizeLabel = findViewById<TextView>(R.id.app_size_text)
                // Sizes are shown in megabytes of 1,000,000 bytes, so 2,500,000 bytes shows as
                // 2.5.
                appSizeLabel.text = getString(R.string.x_mb_of_y_mb, bytesRead / 1000000.0f, contentLength / 1000000.0f)

                val progressBar = findViewById<MaterialProgressBar>(R.id.progress_bar)
                progressBar.progress = percent
            }
        }
    }

    /**
     * A network interceptor sees the raw response, and wrapping its body lets the listener report
     * progress while the caller reads it; a response with no body passes through unchanged.
     */
    internal val okHttpClient =
        OkHttpClient.Builder()
                .addNetworkInterceptor { chain ->
                    val originalResponse = chain.proceed(chain.request())
                    val responseBody = originalResponse.body()

                    return@addNetworkInterceptor when (responseBody) {
                        null -> originalResponse
                        else -> originalResponse
                                .newBuilder()
                                .body(DownloadProgressBody(
                                        responseBody,
                                        progressListener
                                ))
                                .build()
                    }
                }.build()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Exceptions escaping makeUpdateCallAsync show the alert here, without the delayed close
        // that errorDownloading adds.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                makeUpdateCallAsync()
            } catch (e: Exception) {
                CommonMethods.showAlert(this@AppUpdateActivity, R.string.error_downloading_message, false)
            }
        }
    }

    override fun onBackPressed() {
        // Back navigation is ignored on this screen
    }

    internal suspend fun makeUpdateCallAsync() {
        val updateLink = SmartInspectionApplication.getInstance()
                .remoteConfig
                .getString(RemoteConfigKeys.APP_UPDATE_LINK)

        Timber.d("App update link: $updateLink")

        // Blocking network and file work runs on the IO dispatcher; UI follow-ups are posted back
        // with runOnUiThread.
        withContext(Dispatchers.IO) {
            val request = Request.Builder().url(updateLink).build()
            var response: Response? = null

            try {
                response = okHttpClient.newCall(request).execute()
            } catch (e: Exception) {
                runOnUiThread { errorDownloading() }
                return@withContext
            }

            if (response != null && response.isSuccessful) {
                try {
                    val bodySource = response.body()?.source()

                    // Closing the source through use also releases the response; writeAll streams
                    // every byte to apkFile, driving the progress listener.
                    bodySource?.use { source ->
                        Okio.buffer(Okio.sink(apkFile)).use {
                            it.writeAll(source)
                        }
                        // The file is complete and closed only here, so the install starts now.
                        runOnUiThread { installApk() }
                    }
                } catch (e: Exception) {
                    runOnUiThread { errorDownloading() }
                }
            } else {
                // An unsuccessful response still holds a connection, so it is closed before
                // reporting.
                response?.close()
                runOnUiThread { errorDownloading() }
            }
        }
    }

    internal fun errorDownloading() {
        // Shows an error alert about the APK download, then closes the app after a delay

        CommonMethods.showAlert(this, R.string.error_downloading_message, false)

        // Handler() binds to the calling thread's looper, the main thread here since callers post
        // through runOnUiThread; finishAffinity closes this task's activities.
        Handler().postDelayed({
            finishAffinity()
        }, 2000)
    }

    internal fun installApk() {
        // The authority must match the FileProvider declared as packageName plus .provider, and
        // that provider must cover filesDir.
        val contentUri = FileProvider.getUriForFile(applicationContext, "$packageName.provider", apkFile)
        val intent = Intent(Intent.ACTION_INSTALL_PACKAGE)

        intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        // Lets the installer read the content URI without broader storage access.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        startActivity(intent)

        finish()
    }

    override fun onScrollToTop() {
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, AppUpdateActivity::class.java)
        }
    }
}
