package com.wt.base_library.utils

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.fragment.app.Fragment
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.style.PictureParameterStyle
import com.luck.picture.lib.tools.SdkVersionUtils
import com.wt.base_library.R
import kotlin.jvm.JvmStatic

/**
 * 图片选择工具类
 */
object PictureUtils {

    /**
     * 获取图片
     */
    fun selectPicture(activity: Activity, maxSelectNum: Int, isMultiple: Boolean) {
        // Opens the image-only gallery with the app theme. The picked items come back to the
        // activity's onActivityResult under PictureConfig.CHOOSE_REQUEST. maxSelectNum is passed
        // through as given, and at least one item must be picked.
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())//TODO 图片、视频、音频、全部
            .loadImageEngine(GlideEngine.createGlideEngine())// TODO 外部传入图片加载引擎
            .theme(R.style.picture_default_style)// 主题样式设置
            .maxSelectNum(maxSelectNum)// 最大图片选择数量
            .minSelectNum(1)// 最小选择数量
            .imageSpanCount(4)// 每行显示个数
            .selectionMode(if (isMultiple) PictureConfig.MULTIPLE else PictureConfig.SINGLE)// 多选 or 单选
            .previewImage(true)// 是否可预览图片
            .previewVideo(true)// 是否可预览视频
            .enablePreviewAudio(true)// 是否可播放音频
            .isCamera(true)// 是否显示拍照按钮
            .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
            .compress(true)// 是否压缩
            .synOrAsy(true)//同步true或异步false 压缩 默认同步
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
    }

    /**
     * 拍摄
     */
    fun takePhoto(activity: Activity) {
        // ofAll lets the camera capture either a photo or a video. The result uses the same
        // CHOOSE_REQUEST code as the gallery, so onActivityResult cannot tell camera from gallery
        // by requestCode alone.
        PictureSelector.create(activity)
            .openCamera(PictureMimeType.ofAll())
            .loadImageEngine(GlideEngine.createGlideEngine())// Extend engine
            .theme(R.style.picture_default_style)// 主题样式设置 This style
            .maxSelectNum(1)// 最大图片选择数量 int
            .minSelectNum(1)// 最小选择数量 int
            .imageSpanCount(4)// 每行显示个数 int
            .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
            .previewImage(true)// 是否可预览图片 true or false
            .previewVideo(true)// 是否可预览视频 true or false
            .enablePreviewAudio(true) // 是否可播放音频 true or false
            .isCamera(true)// 是否显示拍照按钮 true or false
            .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
            .enableCrop(false)// 是否裁剪 true or false
            .compress(true)// 是否压缩 true or false
            .synOrAsy(true)//同步true或异步false 压缩 默认同步
            .isGif(true)// 是否显示gif图片 true or false
            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
    }

    /**
     * TODO 图片 拍照 fragment
     */
    fun selectPicture(fragment: Fragment, maxSelectNum: Int, isMultiple: Boolean) {
        // Same settings as the activity overload, but the result is delivered to this fragment's
        // onActivityResult rather than the host activity's.
        PictureSelector.create(fragment)
            .openGallery(PictureMimeType.ofImage())//TODO 图片、视频、音频、全部
            .loadImageEngine(GlideEngine.createGlideEngine())// TODO 外部传入图片加载引擎
            .theme(R.style.picture_default_style)// 主题样式设置
            .maxSelectNum(maxSelectNum)// 最大图片选择数量
            .minSelectNum(1)// 最小选择数量
            .imageSpanCount(4)// 每行显示个数
            .selectionMode(if (isMultiple) PictureConfig.MULTIPLE else PictureConfig.SINGLE)// 多选 or 单选
            .previewImage(true)// 是否可预览图片
            .previewVideo(true)// 是否可预览视频
            .enablePreviewAudio(true)// 是否可播放音频
            .isCamera(true)// 是否显示拍照按钮
            .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
            .isEnableCrop(false)// 是否裁剪
            .compress(true)// 是否压缩
            .synOrAsy(true)//同步true或异步false 压缩 默认同步
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
    }

    /**
     * TODO 图片 拍照 fragment
     */
    fun selectPicture(
        fragment: Fragment,
        maxSelectNum: Int,
        isMultiple: Boolean,
        isCrop: Boolean
    ) {
        //        图片、视频、音频
        PictureSelector.create(fragment)
            .openGallery(PictureMimeType.ofAll())
            .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎
            .setPictureStyle(PictureParameterStyle())// 动态自定义相册主题
            .maxSelectNum(maxSelectNum) // 最大图片选择数量 int
            .minSelectNum(1) // 最小选择数量 int
            .maxVideoSelectNum(1) // 视频上限 int
            .imageSpanCount(4) // 每行显示个数 int
            .isReturnEmpty(false)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向，不设置默认使用系统
            .isOriginalImageControl(false)
            .selectionMode(if (isMultiple) PictureConfig.MULTIPLE else PictureConfig.SINGLE)// 多选 or 单选
            .isSingleDirectReturn(true)
            .isPreviewImage(true)// 是否可预览图片
            .isPreviewVideo(true)// 是否可预览视频
            .isCamera(true)// 是否显示拍照按钮
            .isZoomAnim(true)  // 图片列表点击缩放效果 默认true
            .isEnableCrop(isCrop)// 是否裁剪
            .isCompress(true)// 是否压缩
            .synOrAsy(true)//同步true或异步false 压缩 默认同步
            .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义 int
            .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
            .circleDimmedLayer(true)// 是否圆形裁剪 true or false
            .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
            .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
            .isOpenClickSound(false)// 拍照是否开启声音，默认true boolean
            .cutOutQuality(90)// 裁剪输出质量 默认100 int
            .minimumCompressSize(100)// 小于多少kb的图片不压缩
            .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
            .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code

    }


    /**
     * Fragment camera variant with cropping off. It sets no minimumCompressSize, unlike the
     * activity variant, so the library's own threshold decides which captures skip compression.
     */
    fun takePhoto(fragment: Fragment) {
        PictureSelector.create(fragment)
            .openCamera(PictureMimeType.ofAll())
            .loadImageEngine(GlideEngine.createGlideEngine())// Extend engine
            .theme(R.style.picture_default_style)// 主题样式设置 This style
            .maxSelectNum(1)// 最大图片选择数量 int
            .minSelectNum(1)// 最小选择数量 int
            .imageSpanCount(4)// 每行显示个数 int
            .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
            .previewImage(true)// 是否可预览图片 true or false
            .previewVideo(true)// 是否可预览视频 true or false
            .enablePreviewAudio(true) // 是否可播放音频 true or false
            .isCamera(true)// 是否显示拍照按钮 true or false
            .isZoomAnim(true)  // 图片列表点击缩放效果 默认true
            .isEnableCrop(false)// 是否裁剪 true or false
            .isCompress(true)// 是否压缩 true or false
            .synOrAsy(true)//同步true或异步false 压缩 默认同步
            .isGif(true)// 是否显示gif图片 true or false
            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
            .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
    }

    /**
     * TODO 拍照 fragment
     */
    fun takePhoto(fragment: Fragment, isCrop: Boolean) {
        // Cropping follows isCrop. The crop is square (1:1) under a circular dimmed layer, and
        // frame and grid are hidden so only the circle shows. Crop output is saved at quality 90
        // and compression at 60.
        PictureSelector.create(fragment)
            .openCamera(PictureMimeType.ofAll())
            .imageEngine(GlideEngine.createGlideEngine())// Extend engine
            .minSelectNum(1)// 最小选择数量 int
            .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
            .isCamera(true)// 是否显示拍照按钮 true or false
            .isEnableCrop(isCrop)// 是否裁剪 true or false
            .isCompress(true)// 是否压缩 true or false
            .compressQuality(60) // 拍照裁剪图片清晰度 int
            .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义 int
            .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
            .circleDimmedLayer(true)// 是否圆形裁剪 true or false
            .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
            .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
            .cutOutQuality(90)// 裁剪输出质量 默认100 int
            .minimumCompressSize(100)// 小于多少kb的图片不压缩
            .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
            .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
    }

    /**TODO 拍照
     * must call forResult(PictureConfig.CHOOSE_REQUEST) & onActivityResult(requestCode, resultCode, data);
     */
    fun takePhoto(activity: Activity, isCrop: Boolean) {
        // Cropping follows isCrop. The aspect-ratio, circle and quality settings below only take
        // effect when it is true, and selection is always a single capture.
        PictureSelector.create(activity)
            .openCamera(PictureMimeType.ofAll())
            .imageEngine(GlideEngine.createGlideEngine())// Extend engine
            .minSelectNum(1)// 最小选择数量 int
            .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
            .isCamera(true)// 是否显示拍照按钮 true or false
            .isEnableCrop(isCrop)// 是否裁剪 true or false
            .isCompress(true)// 是否压缩 true or false
            .compressQuality(60) // 拍照裁剪图片清晰度 int
            .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义 int
            .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
            .circleDimmedLayer(true)// 是否圆形裁剪 true or false
            .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
            .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
            .cutOutQuality(90)// 裁剪输出质量 默认100 int
            .minimumCompressSize(100)// 小于多少kb的图片不压缩
            .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
            .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
    }

    /**
     * 视频
     * @param activity
     * @param maxSelectNum
     * @param isMultiple
     */
    @JvmStatic
    fun selectVideo(activity: Activity, maxSelectNum: Int, isMultiple: Boolean) {
        // Video-only gallery with no camera button. The result arrives under request code 166, not
        // CHOOSE_REQUEST, so callers must match 166 in onActivityResult.
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofVideo())//TODO 图片、视频、音频、全部
            .loadImageEngine(GlideEngine.createGlideEngine())// TODO 外部传入图片加载引擎
            .theme(R.style.picture_default_style)// 主题样式设置
            .imageSpanCount(4)// 每行显示个数
            .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
            .previewImage(true)// 是否可预览图片
            .previewVideo(true)// 是否可预览视频
            .enablePreviewAudio(false)// 是否可播放音频
            .queryMaxFileSize(30f)
            .isCamera(false)// 是否显示拍照按钮
            .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
            .compress(true)// 是否压缩
            .synOrAsy(true)//同步true或异步false 压缩 默认同步
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .videoMaxSecond(60)// 视频最长秒数
            .forResult(166)//结果回调onActivityResult code
    }
}
