package my.velredor.cinemas.ui

import android.content.Context
import android.graphics.drawable.Animatable
import android.net.Uri
import android.util.AttributeSet

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo

class UI_WrapContentDraweeView : SimpleDraweeView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    constructor(context: Context, hierarchy: GenericDraweeHierarchy) : super(context, hierarchy)

    /**
     * Fires for both progressive and final images so the view resizes as soon as any frame
     * arrives. A getter, not a field, so it is there when the parent constructor sets an image
     * URI from XML before this class's fields are set.
     */
    private val listener get() = object : BaseControllerListener<ImageInfo>() {
        override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
            updateViewSize(imageInfo)
        }

        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
            updateViewSize(imageInfo)
        }
    }

    // you must use this method, otherwise the image will resize to the original size
    override fun setImageURI(uri : Uri, callerContext : Any?) {
        // Reuses the existing controller and attaches the size listener so layout follows the
        // loaded image.
        val controller = (controllerBuilder as PipelineDraweeControllerBuilder)
                .setControllerListener(listener)
                .setCallerContext(callerContext)
                .setUri(uri)
                .setOldController(controller)
                .setAutoPlayAnimations(true)
                .build()
        setController(controller)
    }

    /**
     * Sets height from width using the image ratio, e.g. 800x400 gives 2.0, so a 400px-wide view
     * becomes 200px tall. A zero height yields an infinite ratio.
     */
    internal fun updateViewSize(imageInfo: ImageInfo?) {
        if (imageInfo != null) {
            setAspectRatio(imageInfo.width.toFloat() / imageInfo.height.toFloat())
        }
    }
}
