/*
 * Builds a More screen of six fixed rows, each opening an activity, under a header with the
 * signed-in user's name, formatted phone number and profile picture. The header data is read from
 * the USER_DETAIL JSON in the default shared preferences. Every row click goes to this fragment's
 * onClick, which picks the target activity by view id, so adding a row needs both a listener
 * registration in onCreateView and a case there. onActivityResult shows a picked image and appends
 * its Base64 JPEG data URL to encodedImage, and onPickImage starts the picker through the host
 * activity.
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

import org.linphone.R;
import org.linphone.vonecall.AccessNumberActivity;
import org.linphone.vonecall.CallTypeActivity;
import org.linphone.vonecall.CallingInstructionActivity;
import org.linphone.vonecall.ProfileActivity;
import org.linphone.vonecall.SupportActivity;
import org.linphone.vonecall.VoneCallCallingRateActivity;
import org.linphone.vonecall.app.Constant;
import org.linphone.vonecall.model.UserDetailModel;
import org.linphone.vonecall.rest.OneCellUtil;

public class MoreFragment extends Fragment implements View.OnClickListener{

	private ImageView backBtn;
	private TextView toolbarTitleView;
	private CircleImageView profileImage;
	private TextView txt_username, txt_mobile;
	private UserDetailModel.UserDetail userInfo;
	private String encodedImage = "";
	private LinearLayout linear_call_tyoe, linear_call_rate, linear_profile, linear_access_num, linear_support, linear_callinstuct;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.onecell_more, container, false);
		// Tells the host activity's window to keep the soft keyboard hidden on this screen.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		toolbarTitleView = (TextView)v.findViewById(R.id.toolbar_title);
		toolbarTitleView.setText("More");
		backBtn = (ImageView)v.findViewById(R.id.toolbar_back_btn);
		backBtn.setVisibility(View.GONE);
		profileImage = (CircleImageView)v.findViewById(R.id.profile_image);
		txt_username = (TextView) v.findViewById(R.id.txt_username);
		txt_mobile = (TextView) v.findViewById(R.id.txt_mobile);
		linear_call_tyoe = (LinearLayout) v.findViewById(R.id.linear_call_tyoe);
		linear_call_rate = (LinearLayout) v.findViewById(R.id.linear_call_rate);
		linear_profile = (LinearLayout) v.findViewById(R.id.linear_profile);
		linear_access_num = (LinearLayout) v.findViewById(R.id.linear_access_num);
		linear_support = (LinearLayout) v.findViewById(R.id.linear_support);
		linear_callinstuct = (LinearLayout) v.findViewById(R.id.linear_callinstuct);
		// All six rows share this fragment as their listener, and onClick tells them apart by view
		// id.
		linear_call_tyoe.setOnClickListener(this);
		linear_call_rate.setOnClickListener(this);
		linear_profile.setOnClickListener(this);
		linear_access_num.setOnClickListener(this);
		linear_support.setOnClickListener(this);
		linear_callinstuct.setOnClickListener(this);
		// With the empty default, a missing key leaves the header at its layout defaults.
		String userDetail = OneCellUtil.getDefaultAppSharedPreferences(getActivity()).getString(Constant.USER_DETAIL, "");
		if (!TextUtils.isEmpty(userDetail)) {
			userInfo = new Gson().fromJson(userDetail, UserDetailModel.UserDetail.class);
			txt_username.setText(userInfo.getFirstName() + " " + userInfo.getLastName());
			String strnumber = userInfo.getPhone();
			// Slices at 3, 6 and 10, so 2125550100 becomes (212) 555-0100. Anything past ten
			// characters is dropped, and a shorter phone string makes substring throw.
			String strusnumber = String.format("(%s) %s-%s", strnumber.substring(0, 3), strnumber.substring(3, 6), strnumber.substring(6, 10));
			txt_mobile.setText("+1 " + strusnumber);
			// An empty image string falls back to the bundled icon; otherwise Picasso loads the
			// image asynchronously.
			if(userInfo.getImage().isEmpty()){
				profileImage.setImageResource(R.mipmap.profile_icon);
			}else {
				Picasso.with(getActivity()).load(userInfo.getImage()).into(profileImage);
			}

		}
		// Sets ImagePicker's minimum quality to 600 by 600 ahead of any pick.
		ImagePicker.setMinQuality(600, 600);
		return v;
	}

	@Override
	public void onClick(View view) {
		// Ids other than the six rows match no case and do nothing.
		switch (view.getId()){
			case R.id.linear_call_tyoe:
				startActivity(new Intent(getActivity(), CallTypeActivity.class));
				break;
			case R.id.linear_call_rate:
				startActivity(new Intent(getActivity(), VoneCallCallingRateActivity.class));
				break;
			case R.id.linear_profile:
				startActivity(new Intent(getActivity(), ProfileActivity.class));
				break;
			case R.id.linear_access_num:
				startActivity(new Intent(getActivity(), AccessNumberActivity.class));
				break;
			case R.id.linear_support:
				startActivity(new Intent(getActivity(), SupportActivity.class));
				break;
			case R.id.linear_callinstuct:
				startActivity(new Intent(getActivity(), CallingInstructionActivity.class));
				break;
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every request code; a null bitmap keeps the current picture.
		Bitmap bitmap = ImagePicker.getImageFromResult(getActivity(), requestCode, resultCode, data);
		if (bitmap != null) profileImage.setImageBitmap(bitmap);
		try {
			// The URI is opened again to build the encoded copy. A null intent or URI, or a failed
			// open, reaches a catch that only logs.
			Uri imageUri = data.getData();
			InputStream imageStream = getActivity().getApplicationContext().getContentResolver().openInputStream(imageUri);
			// decodeStream returns null for undecodable data; encodeImage then throws, and the
			// generic catch logs it.
			Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
			imageStream.close();
			// += appends, so repeated picks pile up data URLs one after another.
			encodedImage += "data:image/jpeg;base64," + encodeImage(selectedImage);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compresses at JPEG quality 100 and Base64-encodes with DEFAULT flags, which wrap lines every
	 * 76 characters.
	 */
	private String encodeImage(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * Starts ImagePicker from the host activity with the given chooser title; the view argument is
	 * not read.
	 */
	public void onPickImage(View view) {
		ImagePicker.pickImage(getActivity(), "Select your image:");
	}
}
