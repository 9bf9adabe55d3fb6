/*
 * Lists picking details from the intent extras in the species container. When a "brief" DescUnit
 * is present, renderUnit builds one section from it; otherwise renderSpecy builds one section for
 * each Specy in the "species" list, in list order. Both builders inflate specy_layout and append
 * it to the same container, so sections appear in call order.
 */
package com.pelteto.mobile.android.WebView;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelteto.mobile.android.utils.ImageUtils;
import com.pelteto.mobile.android.view.LoadImageView;

import java.util.ArrayList;

public class SpeciesActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		customActionBar();
		setContentView(R.layout.activity_species);

		Bundle args = getIntent().getExtras();
		// With no extras, only the layout and action bar are shown and no title is set.
		if (args != null) {
			if (args.getSerializable("brief") != null) {
				setTitle("采摘简介");
				renderUnit("简介", (StayDetailActivity.DescUnit) args.getSerializable("brief"));
			} else {
				setTitle("采摘品种");
				ArrayList<PickingpartDetailActivity.Specy> species = (ArrayList<PickingpartDetailActivity.Specy>) args
						.getSerializable("species");
				if (species != null)
					for (int i = 0; i < species.size(); i++)
						renderSpecy(species.get(i));
			}
		}

	}

	/**
	 * Inflates with the container as parent but attachToRoot false, so layout params are resolved
	 * from the container before the explicit addView at the end.
	 */
	protected void renderSpecy(PickingpartDetailActivity.Specy specy) {
		LayoutInflater inflater = (LayoutInflater) getApplication()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.species);
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.specy_layout,
				viewGroup, false);

		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(specy.name);

		// Price and season are concatenated directly, so a null field appears as the text "null".
		String info = "价格：" + specy.price + "\n";
		info += "季节：" + specy.season + "\n";
		TextView text = (TextView) view.findViewById(R.id.before);
		text.setText(info);

		LoadImageView image = (LoadImageView) view.findViewById(R.id.image);
		// Only the first image is used, formatted with the "n_" prefix; with no images, the image
		// view is hidden.
		if (specy.imgs != null && specy.imgs.size() > 0) {
			image.setImageResource(ImageUtils.formatImageUrl(
					specy.imgs.get(0), "n_"));
		} else {
			image.setVisibility(View.GONE);
		}

		TextView after = (TextView) view.findViewById(R.id.after);
		after.setText(specy.desc);

		viewGroup.addView(view);

	}

	protected void renderUnit(String title, StayDetailActivity.DescUnit unit) {
		LayoutInflater inflater = (LayoutInflater) getApplication()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.species);
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.specy_layout,
				viewGroup, false);
		// Unlike renderSpecy, the view is attached before it is filled; the "before" text view is
		// hidden, leaving only the title, image and description.
		viewGroup.addView(view);

		TextView txtTextView = (TextView) view.findViewById(R.id.title);
		txtTextView.setText(title);

		LoadImageView image = (LoadImageView) view.findViewById(R.id.image);
		if (unit != null && unit.imgs != null && unit.imgs.size() > 0) {
			image.setImageResource(ImageUtils.formatImageUrl(
					unit.imgs.get(0), "n_"));
		} else {
			image.setVisibility(View.GONE);
		}

		TextView text = (TextView) view.findViewById(R.id.before);
		text.setVisibility(View.GONE);

		TextView text1 = (TextView) view.findViewById(R.id.after);
		text1.setText(unit.desc);
	}

}
