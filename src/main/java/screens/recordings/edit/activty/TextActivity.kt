/*
 * Lets the user type text, pick its color, turn it into draggable stickers over the playing video,
 * and then burn those stickers into a new video file. initData checks the path and, only if it is
 * valid, initVideo sets up playback and wires the edit controls. Confirming the text panel
 * snapshots the tvTag preview into a TouchView sticker inside rlSticker, and dropping a sticker
 * outside its limits deletes it. On save, rlSticker is captured as one image, scaled to the
 * video's pixel size and passed with the source video to EpEditor as an overlay command.
 * savedPosition is shared by onPause, onResume and the prepared listener to keep the playback
 * position across interruptions.
 */
package screens.recordings.edit.activty

import Jni.VideoUitls
import VideoHandle.EpEditor
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.FileUtils
import com.quexin.pickmedialib.TimeUtils
import kotlin.concurrent.thread
import org.jetbrains.anko.startActivity
import screens.recordings.edit.App
import screens.recordings.edit.R
import screens.recordings.edit.ViewIds
import screens.recordings.edit.adapter.ColorAdapter
import screens.recordings.edit.view.TouchView

class TextActivity : VideoProcessActivity() {
    /**
     * launch passes the path and title as the extras videoPath and title, and does nothing when
     * context is null.
     */
    companion object Launcher {
        @JvmStatic
        fun launch(context: Context?, path: String, title: String) {
            context?.startActivity<TextActivity>("videoPath" to path, "title" to title)
        }
    }

    /**
     * Filled from the media on the first prepare; they size the sticker layer and scale the saved
     * overlay, and stay 0 until then.
     */
    private var videoWidth = 0
    private var videoHeight = 0
    /**
     * Keeps the sticker layer from being resized again when the player re-prepares.
     */
    private var videoPrepared = false
    /**
     * Playback position in milliseconds, recorded in onPause and restored on resume and on
     * prepare.
     */
    private var savedPosition = 0

    /**
     * Filled in initEditControls before any sticker can exist, and used as the bounds for
     * dragging.
     */
    private var screenWidth = 0
    private var screenHeight = 0


    override fun getLayoutId(): Int = R.layout.activity_fun_text

    override fun initData() {
        setupTopBar(findViewById<QMUITopBarLayout>(ViewIds.topBar))

        if (checkVideoPath()) {
            initVideo()
        }

        showBanner(findViewById<FrameLayout>(ViewIds.adContainer), findViewById<ViewGroup>(R.id.bannerView2))
    }


    /**
     * Builds a sticker from tvTag's current measured size, so tvTag must already be laid out with
     * the confirmed text.
     */
    private fun addTagSticker() {
        val ts = TouchView(this)
        val lp = RelativeLayout.LayoutParams(
            findViewById<TextView>(ViewIds.tvTag).width,
            findViewById<TextView>(ViewIds.tvTag).height
        )
        lp.addRule(RelativeLayout.CENTER_IN_PARENT)
        ts.layoutParams = lp

        // The sticker is a fixed bitmap copy, so later edits to tvTag or its color never change
        // stickers already placed.
        val bitmap = Bitmap.createBitmap(
            findViewById<TextView>(ViewIds.tvTag).width,
            findViewById<TextView>(ViewIds.tvTag).height,
            Bitmap.Config.ARGB_8888
        )
        findViewById<TextView>(ViewIds.tvTag).draw(Canvas(bitmap))
        ts.background = BitmapDrawable(resources, bitmap)

        // 限定贴纸不能超出屏幕
        ts.setLimitsX(0, screenWidth)
        // The 82 dp strip at the bottom is left outside the Y limits, so dragging a sticker there
        // counts as leaving them.
        ts.setLimitsY(0, screenHeight - QMUIDisplayHelper.dp2px(this, 82))

        // The delete hint turns red while the sticker is outside its limits and back to white
        // inside them.
        ts.setOnLimitsListener(object : TouchView.LimitsListener {
            override fun onInsideLimits(topLimit: Float, bottomLimit: Float) {
                findViewById<TextView>(ViewIds.tvHintDelete).setTextColor(Color.WHITE)
            }

            override fun onOutsideLimits(topLimit: Float, bottomLimit: Float) {
                findViewById<TextView>(ViewIds.tvHintDelete).setTextColor(Color.RED)
            }
        })

        ts.setOnTouchListener(object : TouchView.TouchListener {
            override fun onDown(v: TouchView, event: MotionEvent) {
            }

            override fun onMove(v: TouchView, event: MotionEvent) {
                //显示删除
                findViewById<TextView>(ViewIds.tvHintDelete).visibility = View.VISIBLE
            }

            override fun onUp(v: TouchView, event: MotionEvent) {
                //隐藏删除
                findViewById<TextView>(ViewIds.tvHintDelete).visibility = View.GONE
                // Releasing a sticker while it is outside its limits is the only way a sticker is
                // deleted.
                if (v.isOutOfLimits()) {
                    findViewById<RelativeLayout>(ViewIds.rlSticker).removeView(v)
                }
            }
        })

        findViewById<RelativeLayout>(ViewIds.rlSticker).addView(ts)

        // 清空文字
        findViewById<EditText>(ViewIds.etContent).setText("")
        // Clearing etContent already mirrors an empty text into tvTag through the watcher, so
        // tvTag is cleared in either case.
        findViewById<TextView>(ViewIds.tvTag).setText("")

    }

    /**
     * 从底部滑入
     */
    private fun slideInFromBottom(v: View) {
        // Both slides take 200 ms.
        QMUIViewHelper.slideIn(v, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
    }

    /**
     * 从底部滑出
     */
    private fun slideOutToBottom(v: View) {
        QMUIViewHelper.slideOut(v, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
    }

    private fun initEditControls() {
        screenWidth = QMUIDisplayHelper.getScreenWidth(this)
        screenHeight = QMUIDisplayHelper.getScreenHeight(this)
        // The keyboard is shown after a 300 ms delay, while the panel slides in.
        findViewById<QMUIAlphaImageButton>(ViewIds.btnText).setOnClickListener {
            slideInFromBottom(findViewById<ConstraintLayout>(ViewIds.clEditText))
            // 显示键盘
            QMUIKeyboardHelper.showKeyboard(findViewById<EditText>(ViewIds.etContent), 300)
        }

        findViewById<QMUIAlphaTextView>(ViewIds.btnCancel).setOnClickListener {
            slideOutToBottom(findViewById(ViewIds.clEditText))
            QMUIKeyboardHelper.hideKeyboard(findViewById<EditText>(ViewIds.etContent))
        }

        findViewById<QMUIAlphaTextView>(ViewIds.btnConfirm).setOnClickListener {
            slideOutToBottom(findViewById(ViewIds.clEditText))
            QMUIKeyboardHelper.hideKeyboard(findViewById<EditText>(ViewIds.etContent))
            val content =
                findViewById<EditText>(ViewIds.etContent).text.toString()
            // Whitespace-only text closes the panel without adding a sticker.
            if (content.trim().isNotEmpty()) {
                addTagSticker()
            }
        }

        findViewById<EditText>(ViewIds.etContent).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            // Mirrors every edit into tvTag, the hidden preview that addTagSticker later copies.
            override fun afterTextChanged(editable: Editable?) {
                findViewById<TextView>(ViewIds.tvTag).text = findViewById<EditText>(ViewIds.etContent).text
            }
        })

        // Both views use the same typeface so the preview matches what was typed.
        findViewById<EditText>(ViewIds.etContent).typeface = Typeface.DEFAULT
        findViewById<TextView>(ViewIds.tvTag).typeface = Typeface.DEFAULT


        val colorAdapter = ColorAdapter()
        colorAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The new color is applied only when selectPosition returns true, and then to both
                // the preview and the input.
                if (colorAdapter.selectPosition(position)) {
                    findViewById<TextView>(ViewIds.tvTag).setTextColor(colorAdapter.getItem(position))
                    findViewById<EditText>(ViewIds.etContent).setTextColor(colorAdapter.getItem(position))
                }
            }
        })
        // Shows the colors in a grid of 8 columns.
        findViewById<RecyclerView>(ViewIds.recyclerTextColor).layoutManager = GridLayoutManager(this, 8)
        findViewById<RecyclerView>(ViewIds.recyclerTextColor).adapter = colorAdapter
        (findViewById<RecyclerView>(ViewIds.recyclerTextColor).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    private fun initVideo() {
        // The player starts again from savedPosition if it is not already playing, whenever it
        // becomes prepared.
        findViewById<VideoView>(ViewIds.videoView).setOnPreparedListener { mp ->
            if (!findViewById<VideoView>(ViewIds.videoView).isPlaying) {
                findViewById<VideoView>(ViewIds.videoView).seekTo(savedPosition)
                findViewById<VideoView>(ViewIds.videoView).start()
            }

            if (!videoPrepared) {
                videoWidth = mp.videoWidth
                videoHeight = mp.videoHeight
                val params = findViewById<RelativeLayout>(ViewIds.rlSticker).layoutParams
                // Fits rlSticker to the video's aspect ratio inside its current size. For example,
                // with a 1080x1600 layer and a 1920x1080 video, 1.778 > 0.675, so the size becomes
                // 1080x607. A 720x1280 video gives 0.5625, so the size becomes 900x1600.
                if (videoWidth.toFloat() / videoHeight > findViewById<RelativeLayout>(ViewIds.rlSticker).width
                        .toFloat() / findViewById<RelativeLayout>(ViewIds.rlSticker).height) {
                    params.width = findViewById<RelativeLayout>(ViewIds.rlSticker).width
                    params.height =
                        (findViewById<RelativeLayout>(ViewIds.rlSticker).width / (videoWidth.toFloat() / videoHeight)).toInt()
                } else {
                    params.width =
                        (findViewById<RelativeLayout>(ViewIds.rlSticker).height * (videoWidth.toFloat() / videoHeight)).toInt()
                    params.height = findViewById<RelativeLayout>(ViewIds.rlSticker).height
                }

                findViewById<RelativeLayout>(ViewIds.rlSticker).layoutParams = params
                videoPrepared = true
            }
        }

        playVideoLooped(findViewById(ViewIds.videoView), videoPath)

        // The edit controls are only wired when the video path passed the check.
        initEditControls()
    }

    /**
     * Runs the save through a post on the video view, so it runs on the UI thread after work
     * already queued there.
     */
    override fun onSaveRequested() {
        super.onSaveRequested()
        findViewById<VideoView>(ViewIds.videoView).post action@{
            // With no stickers there is nothing to overlay, so only a warning is shown.
            if (findViewById<RelativeLayout>(ViewIds.rlSticker).childCount == 0) {
                showWarningTip(findViewById(ViewIds.topBar), "未添加文字，无需保存")
                return@action
            }

            // 先暂停视频播放
            if (findViewById<VideoView>(ViewIds.videoView).isPlaying) {
                findViewById<VideoView>(ViewIds.videoView).pause()
            }

            showLoading("正在保存...")
            thread {
                // rlSticker is captured at its on-screen size. The matrix then scales it to the
                // video's pixel size so the overlay covers the frame from the top-left. For
                // example, 1080x607 to 1920x1080 scales by about 1.778 on both axes.
                val bitmap = TimeUtils.viewToBitmap(
                                findViewById<RelativeLayout>(ViewIds.rlSticker)
                                )
                val matrix = Matrix()
                matrix.postScale(1f * videoWidth / bitmap.width, 1f * videoHeight / bitmap.height)
                val result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                val overlay = TimeUtils.saveBitmap(this@TextActivity, result, App.getContext().tempDirPath)
                val targetPath =
                    "${App.getContext().moviesAppDirPath}/video_${FileUtils.createFileName()}.mp4"
                // The video is the first input and the saved sticker image the second; the overlay
                // filter puts the second over the first.
                val command =
                    "-i $videoPath -i $overlay -filter_complex overlay $targetPath"
                // The command is started back on the UI thread, with the video's duration and a
                // callback built for targetPath.
                runOnUiThread {
                    EpEditor.execCmd(command, VideoUitls.getDuration(videoPath), createProcessCallback(targetPath))
                }
            }
        }
    }

    /**
     * Sends the processing step through requestSave.
     */
    override fun processVideo() {
        requestSave()
    }

    /**
     * The position is recorded only if the video was playing, so pausing twice keeps the first
     * value.
     */
    override fun onPause() {
        super.onPause()
        if (findViewById<VideoView>(ViewIds.videoView).isPlaying) {
            savedPosition = findViewById<VideoView>(ViewIds.videoView).currentPosition
            findViewById<VideoView>(ViewIds.videoView).pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!findViewById<VideoView>(ViewIds.videoView).isPlaying) {
            findViewById<VideoView>(ViewIds.videoView).seekTo(savedPosition)
            findViewById<VideoView>(ViewIds.videoView).start()
        }
    }

    /**
     * Back first closes an open text panel and its keyboard; only when the panel is hidden is the
     * default handling used.
     */
    override fun doOnBackPressed() {
        if (findViewById<ConstraintLayout>(ViewIds.clEditText).visibility == View.VISIBLE) {
            slideOutToBottom(findViewById(ViewIds.clEditText))
            QMUIKeyboardHelper.hideKeyboard(findViewById<EditText>(ViewIds.etContent))
        } else {
            super.doOnBackPressed()
        }
    }
}
