/*
 * Runs a three-step SMS flow: obtain a code, verify it, then set a password. Each step replaces
 * the single child fragment in R.id.container and checks the matching radio button in the steps
 * group as a progress marker. onStageChange, the ChildCallback method, moves to the step for the
 * given stage. Its VerifyFactor supplies the phone for the verify step and the sid for the
 * password step. The reset flag read in onCreate is passed to steps 2 and 3, while step 1 receives
 * this fragment's own argument Bundle.
 */
package com.pelteto.mobile.android.activity.fragment.signup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.pelteto.mobile.android.WebView.R;

public class SmsDownSignupFragment extends Fragment implements ChildCallback {

    private RadioGroup steps;

    /**
     * Defaults to false when the arguments have no "reset" entry; getArguments() must not be null
     * here or onCreate throws.
     */
    private Boolean mReset;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReset = getArguments().getBoolean("reset", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_signup_down, container, false);
        steps = (RadioGroup) rootView.findViewById(R.id.steps);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Step 1 runs here, after onCreateView has assigned steps; it runs every time this
        // callback fires, so any child already showing is replaced by the code step.
        step1GetCode();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Whenever this callback runs, it removes items that the activity or other fragments
        // added, so the signup screen shows an empty menu.
        menu.clear();
    }

    private void step1GetCode() {
        steps.check(R.id.step1);
        Fragment fragment = new GetCodeFragment();
        Bundle args = getArguments();
        // Hands the parent's argument Bundle straight on, so the code step sees the same keys,
        // including reset.
        fragment.setArguments(args);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, fragment).commit();
    }

    private void step2VerifyCode(VerifyFactor factor) {
        steps.check(R.id.step2);
        Fragment fragment = new VerifyCodeFragment();
        Bundle args = new Bundle();
        args.putString("mobile", factor.phone);
        args.putBoolean("reset", mReset);
        fragment.setArguments(args);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, "verify").commitAllowingStateLoss();
    }

    private void step3SetPassword(VerifyFactor factor) {
        steps.check(R.id.step3);
        Fragment fragment = new SetPasswordFragment();
        Bundle args = new Bundle();
        args.putString("sessionId", factor.sid);
        args.putBoolean("reset", mReset);
        fragment.setArguments(args);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onStageChange(VerifyStage stage, VerifyFactor factor) {
        // stage must not be null, since switching on a null enum throws a NullPointerException.
        switch (stage) {
            case OBTAIN_CODE:
                step1GetCode();
                break;
            case VERIFY:
                step2VerifyCode(factor);
                break;
            case SET_PASSWORD:
                step3SetPassword(factor);
                break;
        }
    }

    public enum VerifyStage {
        OBTAIN_CODE,
        VERIFY,
        SET_PASSWORD,
    }

    public static class VerifyFactor {
        public String phone;
        /**
         * The constructor does not set sid, so it stays null unless the caller assigns it, and
         * step 3 would then pass a null sessionId.
         */
        public String sid;
        public String verifyCode;

        public VerifyFactor(String phone, String verifyCode) {
            this.phone = phone;
            this.verifyCode = verifyCode;
        }
    }
}
