/*
 * Supplies banner pages to a view pager. Each page is a new ImageView that keeps its BannerInfo as
 * a tag and is loaded through Glide, from the URL when there is one and from a resource id
 * otherwise. The list is held by reference, so the caller refills it and then notifies the
 * adapter.
 */
package app.home.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.pojo.BannerInfo;

import java.util.List;

import app.lawyer.client.ui.widget.pager.BasePagerAdapter;

public class BannerPagerAdapter extends BasePagerAdapter implements
		View.OnClickListener {

	public Context context;

	public List<BannerInfo> banners;

	public BannerPagerAdapter(Context context, List<BannerInfo> banners) {
		this.context = context;
		this.banners = banners;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Pages are the ImageViews returned by instantiateItem, so the object itself is the view
		// to remove.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return banners == null ? 0 : banners.size();
	}

	@Override
	public int getItemPosition(Object object) {
		int pos = banners.indexOf(object);
		// -2: the item is no longer in the list
		return pos == -1 ? -2 : pos;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		BannerInfo bannerInfo = banners.get(position);

		ImageView img = new ImageView(context);
		// The BannerInfo is stored under the R.id.image key so onClick can get it back from the
		// view without knowing its position.
		img.setTag(R.id.image, bannerInfo);
		img.setOnClickListener(this);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		container.addView(img);

		// A non-empty URL wins; otherwise mImgSrc is boxed as an Integer, which Glide loads as a
		// resource id.
		if (!TextUtils.isEmpty(bannerInfo.ImgUrl)) {
			Glide.with(context).load(bannerInfo.ImgUrl).into(img);
		} else {
			Glide.with(context).load(Integer.valueOf(bannerInfo.mImgSrc)).into(img);
		}
		return img;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (View) object;
	}

	@Override
	public void onClick(View v) {
		BannerInfo bannerInfo = (BannerInfo) v.getTag(R.id.image);
		if (bannerInfo == null) {
			return;
		}
		if (TextUtils.isEmpty(bannerInfo.Url)) {
			return;
		}
		// the result is not used; clicking a banner opens nothing
		bannerInfo.Url.startsWith("http");
	}
}
