/*
 * Extends Glide's request builder so that each chained call hands back this subclass rather than
 * the plain builder type. Each override forwards to the superclass and casts what it returns; the
 * cast holds because the superclass returns this builder or a copy of it, and a copy keeps the
 * runtime class. The overrides still declare the supertypes, so a second set of helpers with their
 * own names, such as applyOptions and overrideSize, declares GlideRequest<TranscodeType> and lets
 * callers chain without casting. getDownloadOnlyRequest uses the copy constructor so that download
 * requests stay this type as well.
 */
package app.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * Request builder whose chained calls all return a {@link GlideRequest}.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder implements Cloneable {
    /**
     * Appends to the listeners already set, whereas listener below replaces them.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestBuilder addListener(
            @Nullable RequestListener requestListener
    ) {
        return (GlideRequest<TranscodeType>) super.addListener(requestListener);
    }

    /**
     * Merges the given options into this builder's options, with values set in the argument
     * winning over earlier ones.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestBuilder apply(
            @NonNull BaseRequestOptions requestOptions
    ) {
        return (GlideRequest<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * Scales the image to fill the target and crops whatever overflows, keeping the aspect ratio.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions centerCrop() {
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }

    /**
     * Shrinks an image that is larger than the target until it fits; a smaller image keeps its
     * size.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions centerInside() {
        return (GlideRequest<TranscodeType>) super.centerInside();
    }

    /**
     * Center-crops and then cuts the image to a circle.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions circleCrop() {
        return (GlideRequest<TranscodeType>) super.circleCrop();
    }

    /**
     * Sets the class the data is decoded into, which is separate from the TranscodeType the caller
     * finally receives.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions decode(
            @NonNull Class clazz
    ) {
        return (GlideRequest<TranscodeType>) super.decode(clazz);
    }

    /**
     * Keeps decoded bitmaps out of hardware memory, which matters when their pixels must be read
     * or drawn in software.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions disallowHardwareConfig() {
        return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
    }

    /**
     * Chooses which of the source data and the decoded result are written to the disk cache.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions diskCacheStrategy(
            @NonNull DiskCacheStrategy diskCacheStrategy
    ) {
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * Turns animation off, so a GIF shows as a still first frame.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions dontAnimate() {
        return (GlideRequest<TranscodeType>) super.dontAnimate();
    }

    /**
     * Clears every transformation set so far and stops the target view's scale type from adding
     * one.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions dontTransform() {
        return (GlideRequest<TranscodeType>) super.dontTransform();
    }

    /**
     * Picks how a large source is scaled down while decoding, before any transformation runs.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions downsample(
            @NonNull DownsampleStrategy downsampleStrategy
    ) {
        return (GlideRequest<TranscodeType>) super.downsample(downsampleStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions encodeFormat(
            @NonNull Bitmap.CompressFormat compressFormat
    ) {
        return (GlideRequest<TranscodeType>) super.encodeFormat(compressFormat);
    }

    /**
     * Quality runs from 0 to 100, applies when bitmaps are encoded back, for example into the disk
     * cache, and matters only for lossy formats such as JPEG.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions encodeQuality(
            @IntRange(from = 0, to = 100) int quality
    ) {
        return (GlideRequest<TranscodeType>) super.encodeQuality(quality);
    }

    /**
     * Unlike the drawable and resource forms further down, this starts a whole second load, and
     * only when this request fails.
     */
    @NonNull
    @Override
    public RequestBuilder error(
            @Nullable RequestBuilder requestBuilder
    ) {
        return (GlideRequest<TranscodeType>) super.error(requestBuilder);
    }

    /**
     * Shown when the model passed to load is null, which is a different case from a load that
     * fails.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions fallback(
            @DrawableRes int resourceId
    ) {
        return (GlideRequest<TranscodeType>) super.fallback(resourceId);
    }

    /**
     * Scales the image so the whole of it fits the target with its aspect ratio kept, so one side
     * may fall short of the target.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions fitCenter() {
        return (GlideRequest<TranscodeType>) super.fitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions format(
            @NonNull DecodeFormat decodeFormat
    ) {
        return (GlideRequest<TranscodeType>) super.format(decodeFormat);
    }

    /**
     * For video sources this picks the frame at the given offset in microseconds, so 2000000 takes
     * the frame at two seconds.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions frame(
            @IntRange(from = 0) long frameTimeMicros
    ) {
        return (GlideRequest<TranscodeType>) super.frame(frameTimeMicros);
    }

    /**
     * Copies this builder's state into a new File-typed request and then applies the download-only
     * options through applyOptions, so the result is still a GlideRequest.
     */
    @NonNull
    @CheckResult
    @Override
    public RequestBuilder getDownloadOnlyRequest() {
        return new GlideRequest<File>(File.class, this).applyOptions(RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * Replaces any listeners added earlier with this one.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestBuilder listener(
            @Nullable RequestListener requestListener
    ) {
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    /**
     * The bitmap is already in memory, so Glide loads it without disk caching.
     */
    @NonNull
    @CheckResult
    @Override
    public RequestBuilder load(
            @Nullable Bitmap bitmap
    ) {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    /**
     * When true, a result that is missing from the caches counts as a failure instead of being
     * fetched.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions onlyRetrieveFromCache(
            boolean onlyRetrieveFromCache
    ) {
        return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    /**
     * The optional forms apply only to resource types that have a matching transformation and skip
     * the rest, where the plain forms fail.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions optionalCenterCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions optionalCenterInside() {
        return (GlideRequest<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions optionalCircleCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions optionalFitCenter() {
        return (GlideRequest<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions optionalTransform(
            @NonNull Transformation transformation
    ) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
    }

    /**
     * A single size sets both dimensions: override(200) acts as override(200, 200) and ignores the
     * target view's measured size.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions override(
            int width
    ) {
        return (GlideRequest<TranscodeType>) super.override(width);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions placeholder(
            @DrawableRes int resourceId
    ) {
        return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
    }

    /**
     * Orders this load against others that are still waiting.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions priority(
            @NonNull Priority priority
    ) {
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }

    /**
     * Stores a value for a decoder or encoder option; the value should be of the option's own
     * type.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions set(
            @NonNull Option option,
            @NonNull Object parameterValue
    ) {
        return (GlideRequest<TranscodeType>) super.set(option, parameterValue);
    }

    /**
     * The signature becomes part of the cache key, so changing it makes the next load skip entries
     * cached under the old key.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions signature(
            @NonNull Key key
    ) {
        return (GlideRequest<TranscodeType>) super.signature(key);
    }

    /**
     * Scales the target size before loading, so 0.5 on a 400 by 300 view loads 200 by 150.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions sizeMultiplier(
            @FloatRange(from = 0.0, to = 1.0) float value
    ) {
        return (GlideRequest<TranscodeType>) super.sizeMultiplier(value);
    }

    /**
     * When true, the result is neither read from nor written to the memory cache; the disk cache
     * is left as it is.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions skipMemoryCache(
            boolean skipMemoryCache
    ) {
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    /**
     * Theme used to resolve resource drawables that refer to theme attributes.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions theme(
            @Nullable Resources.Theme theme
    ) {
        return (GlideRequest<TranscodeType>) super.theme(theme);
    }

    /**
     * Starts a second load of the same model at a fraction of the target size and shows it until
     * the full load finishes; 0.1 on a 1000 pixel wide view gives about 100 pixels.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestBuilder thumbnail(
            float v
    ) {
        return (GlideRequest<TranscodeType>) super.thumbnail(v);
    }

    /**
     * Timeout in milliseconds, used by fetches that support one, such as network loads.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions timeout(
            @IntRange(from = 0) int timeout
    ) {
        return (GlideRequest<TranscodeType>) super.timeout(timeout);
    }

    /**
     * Replaces earlier transformations with this one.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions transform(
            @NonNull Transformation transformation
    ) {
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }

    /**
     * Kept for older callers; the varargs form of transform does the same.
     */
    @Override
    @SuppressWarnings("unchecked")
    @Deprecated()
    @NonNull
    @CheckResult
    public BaseRequestOptions transforms(
            @NonNull Transformation... transformations
    ) {
        return (GlideRequest<TranscodeType>) super.transforms(transformations);
    }

    /**
     * Sets how the loaded resource animates into the target, for example with a cross-fade.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestBuilder transition(
            @NonNull TransitionOptions transitionOptions
    ) {
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions useAnimationPool(
            boolean useAnimationPool
    ) {
        return (GlideRequest<TranscodeType>) super.useAnimationPool(useAnimationPool);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions useUnlimitedSourceGeneratorsPool(
            boolean useUnlimitedSourceGeneratorsPool
    ) {
        return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
    }

    /**
     * Drawable resource shown after a failure, with no second load made.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions error(
            @DrawableRes int resourceId
    ) {
        return (GlideRequest<TranscodeType>) super.error(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions fallback(
            @Nullable Drawable drawable
    ) {
        return (GlideRequest<TranscodeType>) super.fallback(drawable);
    }

    /**
     * Like the bitmap form, this skips disk caching because the drawable is already in memory.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestBuilder load(
            @Nullable Drawable drawable
    ) {
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }

    /**
     * Registers the transformation only for the given resource class and leaves other classes as
     * they were.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions optionalTransform(
            @NonNull Class clazz,
            @NonNull Transformation transformation
    ) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(clazz, transformation);
    }

    /**
     * Exact pixel size to decode to, which takes precedence over the target's measured size.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions override(
            int width, int height
    ) {
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions placeholder(
            @Nullable Drawable drawable
    ) {
        return (GlideRequest<TranscodeType>) super.placeholder(drawable);
    }

    /**
     * Runs the given request alongside this one and shows its result until this one completes.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestBuilder thumbnail(
            @Nullable RequestBuilder thumbnailRequest
    ) {
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions transform(
            @NonNull Class clazz,
            @NonNull Transformation transformation
    ) {
        return (GlideRequest<TranscodeType>) super.transform(clazz, transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions error(
            @Nullable Drawable drawable
    ) {
        return (GlideRequest<TranscodeType>) super.error(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder load(
            @Nullable Uri uri
    ) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder thumbnail(
            @Nullable RequestBuilder... thumbnails
    ) {
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnails);
    }

    /**
     * Applies the transformations in order, each working on the output of the one before.
     */
    @Override
    @NonNull
    @CheckResult
    public BaseRequestOptions transform(
            @NonNull Transformation... transformations
    ) {
        return (GlideRequest<TranscodeType>) super.transform(transformations);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder load(
            @Nullable File file
    ) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    /**
     * Loads an Android resource id, and Glide adds the app's version to the cache key.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestBuilder load(
            @DrawableRes @Nullable @RawRes Integer resourceId
    ) {
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    /**
     * Accepts any model that a registered loader handles; the typed forms are shortcuts for the
     * same call.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestBuilder load(
            @Nullable Object model
    ) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    /**
     * The text may be a URL, a file path or a content URI.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestBuilder load(
            @Nullable String string
    ) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @Override
    @Deprecated()
    @CheckResult
    public RequestBuilder load(
            @Nullable URL url
    ) {
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    /**
     * Raw encoded image bytes, which Glide by default keeps out of both caches.
     */
    @Override
    @NonNull
    @CheckResult
    public RequestBuilder load(
            @Nullable byte[] bytes
    ) {
        return (GlideRequest<TranscodeType>) super.load(bytes);
    }

    /**
     * The request manager's factory calls this to start a fresh builder for the given result
     * class.
     */
    @SuppressWarnings("unchecked")
    public GlideRequest(
            @NonNull Glide glide,
            @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull Context context
    ) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Copies the other builder's model, options and state under a new result class;
     * getDownloadOnlyRequest depends on it.
     */
    public GlideRequest(
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull RequestBuilder<?> other
    ) {
        super(transcodeClass, other);
    }

    /**
     * Typed form of apply, which lets getDownloadOnlyRequest return this class.
     */
    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyOptions(
            @NonNull BaseRequestOptions<?> options
    ) {
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    /**
     * From here on, each helper repeats an override above under a new name but declares
     * GlideRequest<TranscodeType>, so a chain made only of these helpers needs no casts.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> centerCropRequest() {
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }

    /**
     * Returns an independent copy, so options changed on the copy leave this builder as it was,
     * which lets a shared base request be reused.
     */
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> cacheStrategy(
            @NonNull DiskCacheStrategy diskCacheStrategy
    ) {
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> errorResource(
            @DrawableRes int resourceId
    ) {
        return (GlideRequest<TranscodeType>) super.error(resourceId);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> overrideSize(
            int width, int height
    ) {
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> placeholderResource(
            @DrawableRes int resourceId
    ) {
        return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> thumbnailScale(
            float v
    ) {
        return (GlideRequest<TranscodeType>) super.thumbnail(v);
    }

    /**
     * Takes a Transformation<Bitmap>, the type that super.transform expects.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transformImage(
            @NonNull Transformation<Bitmap> transformation
    ) {
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }

    @SuppressWarnings("unchecked")
    @Deprecated()
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transformAll(
            @NonNull Transformation<Bitmap>... transformations
    ) {
        return (GlideRequest<TranscodeType>) super.transforms(transformations);
    }
}
