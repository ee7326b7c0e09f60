/*
 * Typed option set for Glide image requests. Every method forwards to the same method on
 * RequestOptions and casts the result back to GlideOptions, so chained calls such as
 * centerCrop().placeholder(id) keep the subclass type. No fields are declared here, so all
 * settings live in the base class. Each cast succeeds only while the base returns this object or a
 * clone of it, since a clone keeps GlideOptions as its runtime class.
 */
package app.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Cloneable lets clone() copy an instance through Object.clone, and the copy keeps this runtime
 * class, which the cast in clone() depends on.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
   /**
    * Merges the values set on the given options into this one, or into a copy once auto-cloning is
    * on; the argument may be any BaseRequestOptions.
    */
   @Override
   @CheckResult
   @NonNull
   public GlideOptions apply(@NonNull BaseRequestOptions options) {
      return (GlideOptions)super.apply(options);
   }

   /**
    * After this call, changes to a locked instance return a modified copy instead of throwing, so
    * callers must keep each returned value rather than the original.
    */
   @Override
   @NonNull
   public GlideOptions autoClone() {
      return (GlideOptions)super.autoClone();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions centerCrop() {
      return (GlideOptions)super.centerCrop();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions centerInside() {
      return (GlideOptions)super.centerInside();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions circleCrop() {
      return (GlideOptions)super.circleCrop();
   }

   /**
    * Returns a copy whose later changes leave this instance untouched, which is how a shared
    * template can be branched without altering it.
    */
   @Override
   @CheckResult
   public GlideOptions clone() {
      return (GlideOptions)super.clone();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions decode(@NonNull Class resourceClass) {
      return (GlideOptions)super.decode(resourceClass);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions disallowHardwareConfig() {
      return (GlideOptions)super.disallowHardwareConfig();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
      return (GlideOptions)super.diskCacheStrategy(strategy);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions dontAnimate() {
      return (GlideOptions)super.dontAnimate();
   }

   /**
    * Drops transformations set earlier in the chain, such as a prior centerCrop(), so the order of
    * calls decides the outcome.
    */
   @Override
   @CheckResult
   @NonNull
   public GlideOptions dontTransform() {
      return (GlideOptions)super.dontTransform();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
      return (GlideOptions)super.downsample(strategy);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
      return (GlideOptions)super.encodeFormat(format);
   }

   /**
    * The 0 to 100 range is only a lint annotation; no check happens here, so any int passes
    * through to the base class unchanged.
    */
   @Override
   @CheckResult
   @NonNull
   public GlideOptions encodeQuality(@IntRange(from = 0L, to = 100L) int quality) {
      return (GlideOptions)super.encodeQuality(quality);
   }

   /**
    * Resource-id overload; the Drawable overload further down sets the same error image from an
    * object instead.
    */
   @Override
   @CheckResult
   @NonNull
   public GlideOptions error(@DrawableRes int resourceId) {
      return (GlideOptions)super.error(resourceId);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions fallback(@DrawableRes int resourceId) {
      return (GlideOptions)super.fallback(resourceId);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions fitCenter() {
      return (GlideOptions)super.fitCenter();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions format(@NonNull DecodeFormat format) {
      return (GlideOptions)super.format(format);
   }

   /**
    * The time is in microseconds, so a frame 2 seconds into a video is requested with 2000000.
    */
   @Override
   @CheckResult
   @NonNull
   public GlideOptions frame(@IntRange(from = 0L) long frameTimeMicros) {
      return (GlideOptions)super.frame(frameTimeMicros);
   }

   /**
    * Freezes the options so later changes throw unless autoClone() was applied, which means lock
    * only after all setup calls.
    */
   @Override
   @NonNull
   public GlideOptions lock() {
      return (GlideOptions)super.lock();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
      return (GlideOptions)super.onlyRetrieveFromCache(onlyRetrieveFromCache);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions optionalCenterCrop() {
      return (GlideOptions)super.optionalCenterCrop();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions optionalCenterInside() {
      return (GlideOptions)super.optionalCenterInside();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions optionalCircleCrop() {
      return (GlideOptions)super.optionalCircleCrop();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions optionalFitCenter() {
      return (GlideOptions)super.optionalFitCenter();
   }

   /**
    * Unlike transform(), the transformation is not marked required, so resource types it cannot
    * handle load untransformed instead of failing.
    */
   @Override
   @CheckResult
   @NonNull
   public GlideOptions optionalTransform(@NonNull Transformation transformation) {
      return (GlideOptions)super.optionalTransform(transformation);
   }

   /**
    * One value for both sides: override(200) asks for a 200 by 200 target, the same as
    * override(200, 200).
    */
   @Override
   @CheckResult
   @NonNull
   public GlideOptions override(int size) {
      return (GlideOptions)super.override(size);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions placeholder(@DrawableRes int resourceId) {
      return (GlideOptions)super.placeholder(resourceId);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions priority(@NonNull Priority priority) {
      return (GlideOptions)super.priority(priority);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions set(@NonNull Option option, @NonNull Object value) {
      return (GlideOptions)super.set(option, value);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions signature(@NonNull Key signature) {
      return (GlideOptions)super.signature(signature);
   }

   /**
    * Scales the requested size; with 0.5 a 400 by 300 target is loaded at 200 by 150.
    */
   @Override
   @CheckResult
   @NonNull
   public GlideOptions sizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
      return (GlideOptions)super.sizeMultiplier(sizeMultiplier);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions skipMemoryCache(boolean skipMemoryCache) {
      return (GlideOptions)super.skipMemoryCache(skipMemoryCache);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions theme(@Nullable Resources.Theme theme) {
      return (GlideOptions)super.theme(theme);
   }

   /**
    * The non-negative bound is only a lint annotation; the value reaches the base class unchanged.
    */
   @Override
   @CheckResult
   @NonNull
   public GlideOptions timeout(@IntRange(from = 0L) int timeout) {
      return (GlideOptions)super.timeout(timeout);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions transform(@NonNull Transformation transformation) {
      return (GlideOptions)super.transform(transformation);
   }

   @Override
   @Deprecated
   @CheckResult
   @SafeVarargs
   @NonNull
   public final GlideOptions transforms(@NonNull Transformation... transformation) {
      return (GlideOptions)super.transforms(transformation);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions useAnimationPool(boolean useAnimationPool) {
      return (GlideOptions)super.useAnimationPool(useAnimationPool);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions useUnlimitedSourceGeneratorsPool(boolean useUnlimitedSourceGeneratorsPool) {
      return (GlideOptions)super.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions error(@Nullable Drawable drawable) {
      return (GlideOptions)super.error(drawable);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions fallback(@Nullable Drawable drawable) {
      return (GlideOptions)super.fallback(drawable);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions optionalTransform(@NonNull Class resourceClass, @NonNull Transformation transformation) {
      return (GlideOptions)super.optionalTransform(resourceClass, transformation);
   }

   /**
    * Width comes first, then height; both pass through unchanged to the base class.
    */
   @Override
   @CheckResult
   @NonNull
   public GlideOptions override(int width, int height) {
      return (GlideOptions)super.override(width, height);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions placeholder(@Nullable Drawable drawable) {
      return (GlideOptions)super.placeholder(drawable);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideOptions transform(@NonNull Class resourceClass, @NonNull Transformation transformation) {
      return (GlideOptions)super.transform(resourceClass, transformation);
   }

   @Override
   @CheckResult
   @SafeVarargs
   @NonNull
   public final GlideOptions transform(@NonNull Transformation... transformation) {
      return (GlideOptions)super.transform(transformation);
   }

   /**
    * This is not an override but a second entry point that takes a wildcard-typed
    * BaseRequestOptions and forwards to the base apply(), giving the same result as apply() above.
    */
   @CheckResult
   @NonNull
   public GlideOptions applyOptions(@NonNull BaseRequestOptions<?> options) {
      return (GlideOptions)super.apply(options);
   }
}
