/*
 * Lets the user draw over a looping video preview and burns the drawing into a new video file.
 * When the player first prepares, the drawing view is resized to the video's aspect ratio inside
 * its available area, and the video's pixel size is stored. On save, the drawing bitmap is scaled
 * to that pixel size, written to a temp image, and overlaid onto the source video by an
 * ffmpeg-style command run through EpEditor, whose progress and result go to the callback from
 * createProcessCallback. Playback position is kept across pause and resume through resumePosition.
 */
package screens.recordings.edit.activty

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.FileUtils
import com.quexin.pickmedialib.TimeUtils

import Jni.VideoUitls
import VideoHandle.EpEditor
import kotlin.concurrent.thread
import org.jetbrains.anko.startActivity

import screens.recordings.edit.App
import screens.recordings.edit.R
import screens.recordings.edit.ViewIds
import screens.recordings.edit.adapter.GraffitiColorAdapter
import screens.recordings.edit.view.GraffitiView

/**
 * 功能：涂鸦
 */
class GraffitiActivity : VideoProcessActivity() {

    companion object {
        @JvmStatic
        fun launch(context: Context, path: String, title: String) {
            // Passes the path and title as intent extras under the keys videoPath and title.
            context.startActivity<GraffitiActivity>(
                "videoPath" to path,
                "title" to title
            )
        }
    }

    /**
     * Limits the resize of the drawing view to the first prepare; any later prepare only resumes
     * playback.
     */
    private var videoSizeReady = false
    /**
     * Playback position in milliseconds, saved in onPause and used by onResume and the prepared
     * listener to seek before starting.
     */
    private var resumePosition = 0
    /**
     * Pixel size of the video, read on the first prepare and used as the target size of the
     * overlay bitmap; both stay 0 until then.
     */
    private var videoWidth = 0
    private var videoHeight = 0


    override fun getLayoutId(): Int {
        return R.layout.activity_fun_graffiti
    }

    override fun initData() {
        setupTopBar(findViewById<QMUITopBarLayout>(ViewIds.topBar))
        // The player and the drawing panel are only set up when checkVideoPath passes, since
        // initGraffitiPanel is called from initVideoPlayer.
        if (checkVideoPath()) {
            initVideoPlayer()
        }
        showBanner(
            findViewById(ViewIds.bannerView),
            findViewById(R.id.bannerView2)
        )
    }

    override fun processVideo() {
        val graffitiView = findViewById<GraffitiView>(ViewIds.graffiti_view)
        // With nothing drawn, it shows a warning and returns without writing any file.
        if (!graffitiView.hasGraffiti()) {
            showWarningTip(findViewById<QMUITopBarLayout>(ViewIds.topBar), "未添加涂鸦，无需保存")
            return
        }
        val videoView = findViewById<VideoView>(ViewIds.video_view)
        if (videoView.isPlaying) {
            videoView.pause()
        }
        showLoading("")
        // Scaling and saving the bitmap run off the UI thread; only the EpEditor call is posted
        // back to it.
        thread {
            val source = graffitiView.getPaintBit()
            // Bitmap重设尺寸
            val m = Matrix()
            // Example: a 540x960 drawing view over a 1080x1920 video gives scale 2x2, so the saved
            // image is 1080x1920 and covers the frame exactly.
            m.postScale(
                videoWidth * 1f / source.width,
                videoHeight * 1f / source.height
            ) //长和宽放大缩小的比例
            val paintResize = Bitmap.createBitmap(
                source, 0, 0, source.width, source.height, m, true
            )

            val paintPath = TimeUtils.saveBitmap(
                this@GraffitiActivity, paintResize, App.getContext().getTempDirPath()
            )
            // 保存时使用新的文件名
            val videoOutputPath = "${App.getContext().getMoviesAppDirPath()}/video_${FileUtils.createFileName()}.mp4"
            // The video is the first input and the drawing the second, so overlay draws the image
            // on top of each frame, at the top-left by default.
            val cmd = "-i $videoPath -i $paintPath -filter_complex overlay $videoOutputPath"
            runOnUiThread {

                // The source duration is passed so the callback can report progress against it.
                EpEditor
                    .execCmd(cmd, VideoUitls.getDuration(videoPath), createProcessCallback(videoOutputPath))
            }


        }

    }

    private fun initVideoPlayer() {
        findViewById<VideoView>(ViewIds.video_view).setOnPreparedListener {

            // On prepare, playback restarts from the saved position if the view is not already
            // playing.
            if (!findViewById<VideoView>(ViewIds.video_view).isPlaying) {
                findViewById<VideoView>(ViewIds.video_view).seekTo(resumePosition)
                findViewById<VideoView>(ViewIds.video_view).start()
            }
            if (videoSizeReady)
                return@setOnPreparedListener
            videoWidth = it.videoWidth
            videoHeight = it.videoHeight
            // 计算 GraffitiView 尺寸
            val paintLp = findViewById<GraffitiView>(ViewIds.graffiti_view).layoutParams
            // Example: a 1920x1080 video (ratio 1.78) in a 1080x1500 view (ratio 0.72) keeps width
            // 1080 and sets height to 1080 / 1.78 = 606; a narrower video keeps the height and
            // scales the width instead.
            val videoRatio = videoWidth.toFloat() / videoHeight
            val graffitiViewRatio =
                findViewById<GraffitiView>(ViewIds.graffiti_view).width.toFloat() / findViewById<GraffitiView>(
                    ViewIds.graffiti_view
                ).height
            if (videoRatio > graffitiViewRatio) {
                paintLp.width =
                    findViewById<GraffitiView>(ViewIds.graffiti_view).width// 固定宽，调整高
                paintLp.height =
                    (findViewById<GraffitiView>(ViewIds.graffiti_view).width / videoRatio).toInt()
            } else {
                paintLp.width =
                    (videoRatio * findViewById<GraffitiView>(ViewIds.graffiti_view).height).toInt()
                paintLp.height = findViewById<GraffitiView>(ViewIds.graffiti_view).height// 固定高，调整宽
            }
            findViewById<GraffitiView>(ViewIds.graffiti_view).layoutParams = paintLp
            // The canvas gets the same size as the new layout params, so the drawing bitmap
            // matches the area shown over the video.
            findViewById<GraffitiView>(ViewIds.graffiti_view).resizeCanvas(paintLp.width, paintLp.height)
            videoSizeReady = true
        }
        playVideoLooped(findViewById<VideoView>(ViewIds.video_view), videoPath)
        initGraffitiPanel()
    }

    private fun initGraffitiPanel() {
        val colorAdapter = GraffitiColorAdapter()
        // The color is applied only when selectPosition reports a change of selection.
        colorAdapter.setOnItemClickListener { adapter, view, position ->
            if (colorAdapter.selectPosition(position)) {
                findViewById<GraffitiView>(ViewIds.graffiti_view).setColor(
                    colorAdapter.getItem(position)
                )
            }
        }
        findViewById<RecyclerView>(ViewIds.recycler_graffiti).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (findViewById<RecyclerView>(ViewIds.recycler_graffiti).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        findViewById<RecyclerView>(ViewIds.recycler_graffiti).adapter = colorAdapter

        // 橡皮擦监听
        findViewById<QMUIAlphaImageButton>(ViewIds.ib_graffiti_rubber).setOnClickListener {
            findViewById<ImageButton>(ViewIds.ib_graffiti_rubber).isSelected =
                !findViewById<ImageButton>(ViewIds.ib_graffiti_rubber).isSelected
            findViewById<GraffitiView>(ViewIds.graffiti_view).setEraser(
                findViewById<ImageButton>(ViewIds.ib_graffiti_rubber).isSelected
            )

            // The seek bar stores width minus 5, so progress 0 means width 5. Each toggle loads
            // the width of the mode just entered; setting progress in code updates the label but
            // does not call onStopTrackingTouch, so no width is changed here.
            findViewById<SeekBar>(ViewIds.seek_bar_graffiti).progress =
                if (findViewById<ImageButton>(ViewIds.ib_graffiti_rubber).isSelected) {
                    findViewById<ImageButton>(ViewIds.ib_graffiti_rubber)
                        .setImageResource(R.mipmap.ic_graffiti_rubber_select)
                    (findViewById<GraffitiView>(ViewIds.graffiti_view).getEraserWidth() - 5).toInt()
                } else {
                    findViewById<ImageButton>(ViewIds.ib_graffiti_rubber)
                        .setImageResource(R.mipmap.ic_graffiti_rubber)
                    (findViewById<GraffitiView>(ViewIds.graffiti_view).getGraffitiWidth() - 5).toInt()
                }
        }
        // 笔迹粗细监听
        findViewById<SeekBar>(ViewIds.seek_bar_graffiti).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Adds 5 to match the offset used when the width is set.
                findViewById<TextView>(ViewIds.tv_graffiti_size).text = "粗细：${progress + 5}"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // The width is applied only when the user lets go of the bar, to the eraser or the pen
            // depending on the current mode.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (findViewById<GraffitiView>(ViewIds.graffiti_view).isEraserMode()) {
                    findViewById<GraffitiView>(ViewIds.graffiti_view).setEraserWidth(
                        findViewById<SeekBar>(ViewIds.seek_bar_graffiti).progress + 5f
                    )
                } else {
                    findViewById<GraffitiView>(ViewIds.graffiti_view).setGraffitiWidth(
                        findViewById<SeekBar>(ViewIds.seek_bar_graffiti).progress + 5f
                    )
                }
            }

        })

    }

    /**
     * The position is saved only while playing, so a paused video keeps its earlier saved
     * position.
     */
    override fun onPause() {
        if (findViewById<VideoView>(ViewIds.video_view).isPlaying) {
            resumePosition = findViewById<VideoView>(ViewIds.video_view).currentPosition
            findViewById<VideoView>(ViewIds.video_view).pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Resumes from the saved position, which is 0 until onPause has saved one.
        if (!findViewById<VideoView>(ViewIds.video_view).isPlaying) {
            findViewById<VideoView>(ViewIds.video_view).seekTo(resumePosition)
            findViewById<VideoView>(ViewIds.video_view).start()
        }
    }

}
