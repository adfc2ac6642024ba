/*
 * Builds the More screen as a three-column grid of eight labelled icons, each opening a different
 * activity, under a header with the signed-in user's name, phone number and profile picture.
 * Entries in moreList and the cases in the click listener's switch are matched by index, so
 * reordering one means reordering the other. User details come from a JSON string kept in the
 * app's default shared preferences under USER_DETAIL; when it is absent, the header keeps its
 * layout defaults. onActivityResult shows a picked image and appends its Base64 JPEG data URL to
 * encodedImage.
 */
package org.linphone.vonecall.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mvc.imagepicker.ImagePicker;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.linphone.R;
import org.linphone.vonecall.AccessNumberActivity;
import org.linphone.vonecall.CallHistoryActivity;
import org.linphone.vonecall.CallTypeActivity;
import org.linphone.vonecall.CallingInstructionActivity;
import org.linphone.vonecall.ProfileActivity;
import org.linphone.vonecall.SupportActivity;
import org.linphone.vonecall.TransactionHistoryActivity;
import org.linphone.vonecall.VoneCallCallingRateActivity;
import org.linphone.vonecall.adapter.MoreAdapter;
import org.linphone.vonecall.adapter.RecyclerViewClickListener;
import org.linphone.vonecall.app.Constant;
import org.linphone.vonecall.model.MoreModel;
import org.linphone.vonecall.model.UserDetailModel;
import org.linphone.vonecall.rest.OneCellUtil;

public class MoreFrag extends Fragment{

	private ImageView backBtn;
	private TextView toolbarTitleView;
	private RecyclerView recyclerView;
	private CircleImageView profileImage;
	private TextView txt_username, txt_mobile;
	private UserDetailModel.UserDetail userInfo;
	private String encodedImage = "";
	/**
	 * The order of entries sets the click positions 0 to 7 handled in the listener below.
	 */
	List<MoreModel> moreList;
	private LinearLayout linear_call_tyoe, linear_call_rate, linear_profile, linear_access_num, linear_support, linear_callinstuct;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.more, container, false);
		// Tells the host activity's window to keep the soft keyboard hidden while this screen is
		// up.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		toolbarTitleView = (TextView)v.findViewById(R.id.toolbar_title);
		toolbarTitleView.setText("More");
		backBtn = (ImageView)v.findViewById(R.id.toolbar_back_btn);
		backBtn.setVisibility(View.GONE);
		profileImage = (CircleImageView)v.findViewById(R.id.profile_image);
		txt_username = (TextView) v.findViewById(R.id.txt_username);
		txt_mobile = (TextView) v.findViewById(R.id.txt_mobile);
		recyclerView = (RecyclerView)v.findViewById(R.id.recycler_more);
		// Tells RecyclerView that adapter changes won't alter its own size, so it can skip a
		// relayout.
		recyclerView.setHasFixedSize(true);
		int numberOfColumns = 3;
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), numberOfColumns));
		moreList = new ArrayList<>();
		moreList.add(new MoreModel("Access Type", R.mipmap.call_type));
		moreList.add(new MoreModel("Call Rates", R.mipmap.rates));
		moreList.add(new MoreModel("Profile", R.mipmap.more_profile_icon));
		moreList.add(new MoreModel("Access Number", R.mipmap.access_number));
		moreList.add(new MoreModel("Support", R.mipmap.support));
		moreList.add(new MoreModel("Call Instruction", R.mipmap.callinginstruction));
		moreList.add(new MoreModel("Transaction History", R.mipmap.paymenttransaction));
		moreList.add(new MoreModel("Call History", R.mipmap.callingtransaction));
		RecyclerViewClickListener listener = new RecyclerViewClickListener() {
			@Override
			public void onClick(int position) {
				// A position outside 0 to 7 matches no case and does nothing.
				switch (position){
					case 0:
						startActivity(new Intent(getActivity(), CallTypeActivity.class));
						break;
					case 1:
						startActivity(new Intent(getActivity(), VoneCallCallingRateActivity.class));
						break;
					case 2:
						startActivity(new Intent(getActivity(), ProfileActivity.class));
						break;
					case 3:
						startActivity(new Intent(getActivity(), AccessNumberActivity.class));
						break;
					case 4:
						startActivity(new Intent(getActivity(), SupportActivity.class));
						break;
					case 5:
						startActivity(new Intent(getActivity(), CallingInstructionActivity.class));
						break;
					case 6:
						startActivity(new Intent(getActivity(), TransactionHistoryActivity.class));
						break;
					case 7:
						startActivity(new Intent(getActivity(), CallHistoryActivity.class));
						break;

				}

			}
		};
		// The adapter is given the listener, which receives taps as grid positions.
		MoreAdapter adapter = new MoreAdapter(getActivity(), moreList, listener);
		recyclerView.setAdapter(adapter);
		// The empty default means that a missing key skips filling in the header.
		String userDetail = OneCellUtil.getDefaultAppSharedPreferences(getActivity()).getString(Constant.USER_DETAIL, "");
		if (!TextUtils.isEmpty(userDetail)) {
			// Gson maps the stored JSON onto UserDetail fields, and the getters below read those
			// fields.
			userInfo = new Gson().fromJson(userDetail, UserDetailModel.UserDetail.class);
			txt_username.setText(userInfo.getFirstName() + " " + userInfo.getLastName());
			String strnumber = userInfo.getPhone();
			// Slices at 3, 6 and 10, so 5551234567 becomes (555) 123-4567. Characters after the
			// tenth are dropped, and a phone string shorter than ten characters makes substring
			// throw.
			String strusnumber = String.format("(%s) %s-%s", strnumber.substring(0, 3), strnumber.substring(3, 6), strnumber.substring(6, 10));
			txt_mobile.setText("+1 " + strusnumber);
			// An empty image string shows the bundled placeholder; otherwise Picasso loads the
			// image into the view asynchronously.
			if(userInfo.getImage().isEmpty()){
				profileImage.setImageResource(R.mipmap.profile_icon);
			}else {
				Picasso.with(getActivity()).load(userInfo.getImage()).into(profileImage);
			}

		}
		// Sets ImagePicker's minimum quality to 600 by 600 before any pick result arrives.
		ImagePicker.setMinQuality(600, 600);
		return v;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every request code; a null bitmap leaves the current picture in place.
		Bitmap bitmap = ImagePicker.getImageFromResult(getActivity(), requestCode, resultCode, data);
		if (bitmap != null) profileImage.setImageBitmap(bitmap);
		try {
			// The URI is read again on its own to build the encoded copy. A null intent or URI, or
			// a stream that fails to open, ends in a catch that only logs.
			Uri imageUri = data.getData();
			InputStream imageStream = getActivity().getApplicationContext().getContentResolver().openInputStream(imageUri);
			// decodeStream returns null for data it can't decode; encodeImage then throws, and the
			// generic catch logs it.
			Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
			imageStream.close();
			// += appends, so each successful pick adds another data URL after any earlier one
			// instead of replacing it.
			encodedImage += "data:image/jpeg;base64," + encodeImage(selectedImage);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compresses at JPEG quality 100, then Base64-encodes with DEFAULT flags, which insert a line
	 * break every 76 characters.
	 */
	private String encodeImage(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}
}
