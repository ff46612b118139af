/*
 * Drives the settings screen: it binds every control, shows stored preferences and runs the
 * profile photo flow. onCreate loads the app object, fonts, temp file locations and a blocking
 * spinner, and it runs before onCreateView, which styles and wires the controls. refreshSettings
 * pushes stored values into the controls; it runs on resume and after each change. Camera results
 * are handed to a media scan listener, while gallery images go to an external crop activity when
 * one exists and are then decoded and stored by saveImageFromUri. onActivityResult also applies
 * PIN creation and removal results.
 */
package com.norleria.myfertility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norleria.myfertility.widget.SwitchButton;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class SettingsFragment extends CommonFragment
{

    TextView websiteLabel;
    /**
     * Application object that holds the settings, the photo and the PIN. It is assigned in
     * onCreate and read by the click listeners through this field.
     */
    OBApp app;
    private TextView backButton;
    private TextView titleLabel;
    private TextView notificationsActiveLabel;
    private SwitchButton notificationsSwitch;
    private TextView hideTextLabel;
    private SwitchButton hideTextSwitch;
    private TextView hideNotificationsText;
    private TextView periodDurationLabel;
    private Button periodMinusButton;
    private Button periodPlusButton;
    private TextView autoLengthLabel;
    private SwitchButton autoLengthSwitch;
    private TextView cycleDurationLabel;
    private Button cycleMinusButton;
    private Button cyclePlusButton;
    private TextView lutealLabel;
    private Button lutealMinusButton;
    private Button lutealPlusButton;
    private ImageView profileImage;
    private TextView profileImageLabel;
    private View defaultImageContainer;
    private TextView defaultImageLabel;
    private TextView codeLockLabel;
    TextView supportLabel;
    TextView consultantLabel;
    TextView otherAppsLabel;
    private TextView creditsLabel;
    /**
     * Shared font source taken from the app in onCreate; onCreateView needs it already set.
     */
    private FontManager fontManager;
    /**
     * Non-cancelable spinner shown once the camera is launched. It is hidden when a bitmap is
     * saved, when a photo request returns without success, or when an unknown request code
     * returns.
     */
    private ProgressDialog progressDialog;
    /**
     * File the camera writes into. It starts as a fixed file in the public Pictures directory and
     * is replaced by a fresh temp file on each capture.
     */
    private File captureFile;
    /**
     * Target for the crop activity's output in app-specific storage; it is read back and deleted
     * once the crop result arrives.
     */
    private File cropFile;

    /**
     * Pushes every stored value into the controls and changes nothing in storage, so it can run
     * any number of times. The listeners call it after each change, and onResume calls it each
     * time the screen returns.
     */
    final void refreshSettings()
    {
        notificationsSwitch.setOn(app.isNotificationsEnabled(), false);
        hideTextSwitch.setOn(app.isHideTestNotification(), false);
        // Each duration label is a format string filled with one integer; for example, a cycle
        // length of 28 fills the cycle label's placeholder with 28.
        periodDurationLabel.setText(String.format(getString(R.string.settings_durata_mestr_format), new Object[] {
            Integer.valueOf(app.getMenstruationDuration())
        }));
        autoLengthSwitch.setOn(app.isAutoCycleDuration(), false);
        cycleDurationLabel.setText(String.format(getString(R.string.settings_durata_ciclo_format), new Object[] {
            Integer.valueOf(app.getCycleLength())
        }));
        lutealLabel.setText(String.format(getString(R.string.settings_durata_luteale_format), new Object[] {
            Integer.valueOf(app.getLutealPhase())
        }));
        profileImage.setImageDrawable(app.loadPhoto());
        // The default-image option is hidden while no photo is stored.
        defaultImageContainer.setVisibility(!app.hasPhoto() ? View.GONE : View.VISIBLE);
        // With a PIN stored, the label offers to remove it; with none, it offers to enter one.
        int i = R.string.settings_elimina_codice_di_blocco;
        if(!app.hasPincode())
            i = R.string.pincode_enter_pin;
        codeLockLabel.setText(i);
    }

    /**
     * Launches the camera to write into captureFile and shows the spinner, which stays up until
     * onActivityResult handles request code 100 or later steps hide it.
     */
    final void captureImage()
    {
        System.out.println("captureFertilitaImage()");
        try
        {
            // Creates a uniquely named file for each capture. On IOException the previous
            // captureFile, initially the fixed file from onCreate, stays in use.
            captureFile = File.createTempFile("MyFertility", ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
        // When no camera app can handle the intent, nothing starts and no spinner is shown.
        if(intent.resolveActivity(getActivity().getPackageManager()) != null)
        {
            startActivityForResult(intent, 100);
            progressDialog.show();
        }
    }

    /**
     * Opens an image picker; its result returns under request code 101 and goes on to cropping.
     */
    final void selectImageFromGallery()
    {
        System.out.println("selectFertilitaImageFromGallery()");
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        intent.putExtra("outputFormat", android.graphics.Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 101);
    }

    /**
     * Stores the decoded bitmap through the app and ends the wait spinner; saveImageFromUri
     * reaches it after a successful decode.
     */
    private void saveBitmap(Bitmap bitmap)
    {
        System.out.println("saveImage(<bitmap>)");
        app.savePhoto(bitmap);
        progressDialog.hide();
    }

    /**
     * Asks a crop activity for a square image at the profile image size. The result is written to
     * cropFile rather than returned inline, and it arrives under request code 200.
     */
    void cropImage(Uri uri)
    {
        System.out.println((new StringBuilder("cropImage(")).append(uri).append(")").toString());
        // Edge length in pixels; both outputX and outputY use it, so the requested crop is square.
        int i = getResources().getDimensionPixelSize(R.dimen.companion_ruota_image);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setData(uri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.putExtra("outputX", i);
        intent.putExtra("outputY", i);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("noFaceDetection", true);
        // With return-data false the image travels only through EXTRA_OUTPUT, which is why case
        // 200 reads cropFile.
        intent.putExtra("return-data", false);
        // The first match is targeted explicitly so no chooser appears.
        List list = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if(list != null && list.size() > 0)
            intent.setClassName(((ResolveInfo)list.get(0)).activityInfo.packageName, ((ResolveInfo)list.get(0)).activityInfo.name);
        // When nothing can handle the crop action this throws ActivityNotFoundException, which the
        // gallery case catches.
        startActivityForResult(intent, 200);
    }

    /**
     * Fallback used when no crop activity exists: the picked image is stored directly, downsampled
     * but not cropped to a square.
     */
    void handleUncroppedImage(Uri uri)
    {
        System.out.println((new StringBuilder("handleUncroppedImage(")).append(uri).append(")").toString());
        saveImageFromUri(uri);
    }

    /**
     * Reads the image through one descriptor in two passes, first only its bounds and then the
     * pixels at a reduced sample size, and passes the bitmap to saveBitmap. An IOException skips
     * storing and only hides the spinner.
     */
    private void saveImageFromUri(Uri uri)
    {
        System.out.println((new StringBuilder("saveImage(")).append(uri).append(")").toString());
        int i = getResources().getDimensionPixelSize(R.dimen.companion_ruota_image);
        try
        {
            AssetFileDescriptor assetfiledescriptor = getActivity().getContentResolver().openAssetFileDescriptor(uri, "r");
            android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
            // This pass decodes no pixels; it only fills outWidth and outHeight.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(assetfiledescriptor.getFileDescriptor(), null, options);
            int j = options.outWidth;
            int k = options.outHeight;
            // Downsample so the larger side roughly matches the target size
            android.graphics.BitmapFactory.Options options1 = new android.graphics.BitmapFactory.Options();
            // With a 300 px target, a 4000 by 3000 photo gives round(13.33) = 13. A 200 by 100
            // image gives round(0.67) = 0, which max raises to 1, so small images are never
            // upscaled by this factor.
            options1.inSampleSize = Math.max(Math.round((float)Math.max(j, k) / (float)i), 1);
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(assetfiledescriptor.getFileDescriptor(), null, options1);
            saveBitmap(bitmap);
            assetfiledescriptor.close();
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
            progressDialog.hide();
        }
    }

    /**
     * Binds each view by id, gives every label the book weight (style 2), tints the stepper
     * buttons, and installs one listener per control. Each listener holds this fragment so it can
     * reach app and refreshSettings.
     */
    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.fragment_impostazioni, viewgroup, false);
        backButton = (TextView)view.findViewById(R.id.buttonBack);
        titleLabel = (TextView)view.findViewById(R.id.title);
        notificationsActiveLabel = (TextView)view.findViewById(R.id.impostazioni_notifiche_attive_label);
        hideTextLabel = (TextView)view.findViewById(R.id.impostazioni_nascondi_testo_label);
        hideNotificationsText = (TextView)view.findViewById(R.id.impostazioni_nascondi_notifiche_text);
        notificationsSwitch = (SwitchButton)view.findViewById(R.id.impostazioni_notifica_attive);
        hideTextSwitch = (SwitchButton)view.findViewById(R.id.impostazioni_nascondi_testo);
        periodDurationLabel = (TextView)view.findViewById(R.id.impostazioni_durata_mestruazioni_label);
        autoLengthLabel = (TextView)view.findViewById(R.id.impostazioni_lunghezza_auto_label);
        cycleDurationLabel = (TextView)view.findViewById(R.id.impostazioni_durata_ciclo_label);
        lutealLabel = (TextView)view.findViewById(R.id.impostazioni_fase_luteale_label);
        periodMinusButton = (Button)view.findViewById(R.id.impostazioni_durata_mestruazioni_meno);
        periodPlusButton = (Button)view.findViewById(R.id.impostazioni_durata_mestruazioni_piu);
        autoLengthSwitch = (SwitchButton)view.findViewById(R.id.impostazioni_lunghezza_auto);
        cycleMinusButton = (Button)view.findViewById(R.id.impostazioni_durata_ciclo_meno);
        cyclePlusButton = (Button)view.findViewById(R.id.impostazioni_durata_ciclo_piu);
        lutealMinusButton = (Button)view.findViewById(R.id.impostazioni_fase_luteale_meno);
        lutealPlusButton = (Button)view.findViewById(R.id.impostazioni_fase_luteale_piu);
        profileImage = (ImageView)view.findViewById(R.id.impostazioni_profilo_img);
        profileImageLabel = (TextView)view.findViewById(R.id.impostazioni_profilo_img_label);
        defaultImageContainer = view.findViewById(R.id.impostazioni_img_default_container);
        defaultImageLabel = (TextView)view.findViewById(R.id.impostazioni_imagine_default);
        codeLockLabel = (TextView)view.findViewById(R.id.impostazioni_codice_blocco_label);
        supportLabel = (TextView)view.findViewById(R.id.impostazioni_richiesta_supporto);
        websiteLabel = (TextView)view.findViewById(R.id.impostazioni_ob_science);
        consultantLabel = (TextView)view.findViewById(R.id.impostazioni_consulente);
        otherAppsLabel = (TextView)view.findViewById(R.id.impostazioni_altreapp);
        creditsLabel = (TextView)view.findViewById(R.id.impostazioni_credits);
        // Relies on fontManager having been set in onCreate, which the fragment lifecycle runs
        // before this method.
        fontManager.applyTypeface(backButton, 2);
        fontManager.applyTypeface(titleLabel, 2);
        fontManager.applyTypeface(notificationsActiveLabel, 2);
        fontManager.applyTypeface(hideTextLabel, 2);
        fontManager.applyTypeface(hideNotificationsText, 2);
        fontManager.applyTypeface(periodDurationLabel, 2);
        fontManager.applyTypeface(autoLengthLabel, 2);
        fontManager.applyTypeface(cycleDurationLabel, 2);
        fontManager.applyTypeface(lutealLabel, 2);
        fontManager.applyTypeface(profileImageLabel, 2);
        fontManager.applyTypeface(defaultImageLabel, 2);
        fontManager.applyTypeface(codeLockLabel, 2);
        fontManager.applyTypeface(supportLabel, 2);
        fontManager.applyTypeface(websiteLabel, 2);
        fontManager.applyTypeface(consultantLabel, 2);
        fontManager.applyTypeface(otherAppsLabel, 2);
        fontManager.applyTypeface(creditsLabel, 2);
        int i = getResources().getColor(R.color.text_light_blue);
        // The multiply color is black, so each pixel's color drops to zero before the light blue
        // is added. Every stepper background therefore becomes exactly that color while keeping
        // its alpha shape.
        LightingColorFilter lightingcolorfilter = new LightingColorFilter(Color.BLACK, i);
        periodMinusButton.getBackground().setColorFilter(lightingcolorfilter);
        periodPlusButton.getBackground().setColorFilter(lightingcolorfilter);
        cycleMinusButton.getBackground().setColorFilter(lightingcolorfilter);
        cyclePlusButton.getBackground().setColorFilter(lightingcolorfilter);
        lutealMinusButton.getBackground().setColorFilter(lightingcolorfilter);
        lutealPlusButton.getBackground().setColorFilter(lightingcolorfilter);
        // The button text uses the same color, so text and background match.
        periodMinusButton.setTextColor(i);
        periodPlusButton.setTextColor(i);
        cycleMinusButton.setTextColor(i);
        cyclePlusButton.setTextColor(i);
        lutealMinusButton.setTextColor(i);
        lutealPlusButton.setTextColor(i);
        backButton.setOnClickListener(new BackClickListener(this));
        notificationsSwitch.setOnSwitchListener(new NotificationsToggleListener(this));
        hideTextSwitch.setOnSwitchListener(new HideTestNotificationToggleListener(this));
        periodMinusButton.setOnClickListener(new PeriodDecrementListener(this));
        periodPlusButton.setOnClickListener(new PeriodIncrementListener(this));
        autoLengthSwitch.setOnSwitchListener(new AutoCycleDurationToggleListener(this));
        cycleMinusButton.setOnClickListener(new CycleLengthDecrementListener(this));
        cyclePlusButton.setOnClickListener(new CycleLengthIncrementListener(this));
        lutealMinusButton.setOnClickListener(new PhaseDecrementListener(this));
        lutealPlusButton.setOnClickListener(new LutealPlusClickListener(this));
        // One instance serves both the image and its label, so a tap on either opens the same
        // photo source dialog.
        PhotoChoiceClickListener photochoiceclicklistener = new PhotoChoiceClickListener(this);
        profileImageLabel.setOnClickListener(photochoiceclicklistener);
        profileImage.setOnClickListener(photochoiceclicklistener);
        defaultImageLabel.setOnClickListener(new DefaultImageClickListener(this));
        codeLockLabel.setOnClickListener(new CodeLockClickListener(this));
        supportLabel.setOnClickListener(new SupportLinkClickListener(this));
        websiteLabel.setOnClickListener(new WebsiteLinkClickListener(this));
        consultantLabel.setOnClickListener(new ConsultantLinkClickListener(this));
        otherAppsLabel.setOnClickListener(new OtherAppsClickListener(this));
        creditsLabel.setOnClickListener(new CreditsClickListener(this));
        return view;
    }

    /**
     * 100 is the camera, 101 the gallery, 200 the crop, and 300 and 301 PIN create and delete. For
     * the PIN codes, 1 means success and 2 means failure.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        switch(requestCode)
        {
        case 100:
            // On success the captured file goes to a media scan whose completion is handled by
            // MediaScanListener; the spinner stays up for that step.
            if(resultCode == Activity.RESULT_OK)
            {
                MediaScannerConnection.scanFile(getActivity(), new String[] {
                    captureFile.getAbsolutePath()
                }, null, new MediaScanListener(this));
                break;
            }
            // A cancelled or failed capture only hides the spinner.
            progressDialog.hide();
            break;

        case 101:
            if(resultCode == Activity.RESULT_OK)
            {
                // Content Uri of the picked image; it is stored directly when cropping is
                // impossible.
                Uri uri = intent.getData();
                try
                {
                    cropImage(uri);
                }
                catch(ActivityNotFoundException activitynotfoundexception)
                {
                    // No crop activity available: use the picked image as it is
                    handleUncroppedImage(uri);
                }
                break;
            }
            progressDialog.hide();
            break;

        case 200:
            if(resultCode == Activity.RESULT_OK)
            {
                // The crop output is decoded synchronously, so cropFile can be deleted right after
                // without losing the image.
                saveImageFromUri(Uri.fromFile(cropFile));
                cropFile.delete();
                break;
            }
            progressDialog.hide();
            break;

        case 300:
            switch(resultCode)
            {
            case 1:
                // On success the PIN activity returns the code in the "pin" extra, and that value
                // becomes the stored PIN; refreshSettings then switches the label to the removal
                // text.
                getApp().setPincode(intent.getExtras().getString("pin"));
                refreshSettings();
                Toast.makeText(getActivity(), R.string.pincode_pin_created, Toast.LENGTH_LONG).show();
                break;

            case 2:
                // Failure keeps the current PIN state and only asks the user to try again. Any
                // other result code, RESULT_CANCELED included, changes nothing.
                Toast.makeText(getActivity(), R.string.pincode_try_again, Toast.LENGTH_LONG).show();
                break;

            default:
                break;
            }
            break;

        case 301:
            switch(resultCode)
            {
            case 1:
                // Removal clears the stored PIN, and the refresh switches the label back to
                // offering a new one.
                getApp().clearPincode();
                refreshSettings();
                Toast.makeText(getActivity(), R.string.pincode_eliminato, Toast.LENGTH_LONG).show();
                break;

            case 2:
                Toast.makeText(getActivity(), R.string.pincode_try_again, Toast.LENGTH_LONG).show();
                break;

            default:
                break;
            }
            break;

        default:
            // Unlisted request codes reach this branch, so the spinner is hidden for them as well.
            progressDialog.hide();
            break;
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Must be set before any listener or refreshSettings runs, since all of them read settings
        // through this field.
        app = getApp();
        fontManager = app.getFontManager();
        // Default camera target, used only until captureImage succeeds in creating a temp file.
        captureFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyFertilityTemp.jpg");
        // Fixed name in app-specific external Pictures storage, reused for every crop and deleted
        // after each crop result.
        cropFile = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "fertilita_cropped_temp.jpg");
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.wait));
        // Not cancelable, so only the code paths in this class hide or dismiss it.
        progressDialog.setCancelable(false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloads the displayed values every time the screen returns, including after the photo
        // and PIN activities finish.
        refreshSettings();
    }

    @Override
    public void onDestroy()
    {
        // Dismissed before the parent teardown so the dialog is not left attached to the
        // activity's window once the fragment is gone.
        progressDialog.dismiss();
        super.onDestroy();
    }
}
