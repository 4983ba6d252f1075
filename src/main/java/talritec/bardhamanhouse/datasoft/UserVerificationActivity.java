/*
 * Asks the user for a verification code and checks it against a remote HTTP service. The button
 * first checks connectivity through ConnectionDetector and opens wireless settings when there is
 * none; otherwise VerifyingAsyncTask sends the code in a GET query and reads the body. A body that
 * trims to "1" stores the code in private shared preferences and opens AssetListActivity. Any
 * other result, including a failed request, clears the field and shows an error toast. The
 * activity finishes whenever it pauses, so leaving it for settings or the asset list ends it.
 */
package talritec.bardhamanhouse.datasoft;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import talritec.bardhamanhouse.datasoft.util.ConnectionDetector;

import org.apache.http.client.ClientProtocolException;

public class UserVerificationActivity extends Activity implements View.OnClickListener {

    private Button mVerificationButton = null;
    private EditText mPutCode = null;
    /**
     * Assigned only in onPostExecute after a successful check.
     */
    SharedPreferences preferencesForVerification;

    //PreferenceName
    private final String preferenceVName = "verificationCode";

    ConnectionDetector connectionDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_verification);
        initializeUi();

    }

    /*
    Declaration and initialization of EditText and Button
     */
    private void initializeUi() {
        mVerificationButton = (Button) findViewById(R.id.verificationButton);
        mVerificationButton.setOnClickListener(this);

        mPutCode = (EditText) findViewById(R.id.deviceIdEditText);

        connectionDetector = new ConnectionDetector(getApplicationContext());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A touch outside any widget hides the soft keyboard; returning true marks the event as
        // consumed.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.verificationButton:
                boolean status = connectionDetector.isConnectingToInternet();
                if (status) {

                    try {

                        // The code is sent exactly as typed, without trimming, and is concatenated
                        // into the query string without URL encoding.
                        new VerifyingAsyncTask(this, mPutCode.getText().toString()).execute();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    Log.v("NET", " NO Internet Connection");
                    Toast.makeText(getApplicationContext(), "Please enable internet connection!", Toast.LENGTH_SHORT).show();

                    // Because onPause calls finish, this activity ends here and is not shown again
                    // when the user returns from settings.
                    Intent internetSettingIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    startActivity(internetSettingIntent);

                }

                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Any pause finishes the activity, so the user reaches it again only by launching it anew.
        finish();
    }

    public class VerifyingAsyncTask extends AsyncTask<Void, Void, String> {

        public Context context;
        String resposeStr;
        String verificationCode;

        public VerifyingAsyncTask(Context context, String verificationCode) {
            this.context = context;
            this.verificationCode = verificationCode;
        }


        @Override
        protected String doInBackground(Void... voids) {

            String resource = null;

            String verificationURL = "http://verify.example/house/detail_house.php?verification_code=" + verificationCode;

            URL ur = null;
            try {
                ur = new URL(verificationURL);
                Log.v("TryBlock", "URL created");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {
                HttpURLConnection httpURLConnection =
                        (HttpURLConnection) ur.openConnection();

                // Only status 200 reads the body; any other status leaves resource null, which
                // onPostExecute treats as a wrong code.
                int response = httpURLConnection.getResponseCode();

                Log.v("ResponseTag", " " + response);

                if (response == HttpURLConnection.HTTP_OK) {

                    Log.v("HTTP", "Response Successful");

                    InputStream in = httpURLConnection.getInputStream();
                    BufferedReader reader = null;
                    reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder stringBuilder = new StringBuilder();

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        // Each line gets a trailing newline, so onPostExecute trims before
                        // comparing.
                        stringBuilder.append(line + "\n");
                    }
                    resource = stringBuilder.toString();

                    Log.v("ResourceTag", " " + resource);
                }

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return resource;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.v("OnPostExe", " " + result);

            // checking verification
            if(result != null && result.trim().equals("1")) {

                // The same string names both the preferences file and the key; the stored value is
                // the code that passed.
                preferencesForVerification = getSharedPreferences(preferenceVName,
                        Context.MODE_PRIVATE);

                SharedPreferences.Editor preferenceEditor = preferencesForVerification.edit();
                preferenceEditor.putString(preferenceVName, "" + verificationCode);
                // commit writes synchronously, so the code is saved before AssetListActivity
                // starts.
                preferenceEditor.commit();

                Log.v("AfterVerification", "Verification completed ....");

                Intent openAssetHanderIntent = new Intent(UserVerificationActivity.this, AssetListActivity.class);
                startActivity(openAssetHanderIntent);

            }else {
                Toast.makeText(UserVerificationActivity.this, "Wrong Password! Try Again",
                        Toast.LENGTH_SHORT).show();

                // Clears the field so the user retypes the code from the start.
                mPutCode.setText("");
            }
        }
    }

}
