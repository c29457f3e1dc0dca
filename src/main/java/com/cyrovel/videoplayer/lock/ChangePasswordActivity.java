/*
 * Runs a calculator-style keypad that doubles as the screen for choosing a four-digit lock
 * password. Digit keys append to editText, and the TextWatcher reacts to every change. A first
 * four-digit entry is held in the password field, and a matching second entry is written to user
 * defaults under Constant.Password. Shorter inputs are parsed and shown as numbers. Operator keys
 * and the watcher share valueOne, valueTwo and CURRENT_ACTION through computeCalculation, so a
 * pending operator is applied as soon as digits arrive. Whenever the formatted result equals the
 * saved password, the screen closes, and MainActivity is opened first if no security answer is
 * stored.
 */
package com.cyrovel.videoplayer.lock;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.cyrovel.videoplayer.R;
import com.cyrovel.videoplayer.Utils.Ads;
import com.cyrovel.videoplayer.activities.MainActivity;

import java.text.DecimalFormat;

public class ChangePasswordActivity extends AppCompatActivity {
    /**
     * Operator codes stored in CURRENT_ACTION; computeCalculation checks against exactly these
     * four.
     */
    private static final char ADDITION = '+';
    private static final char SUBTRACTION = '-';
    private static final char MULTIPLICATION = '*';
    private static final char DIVISION = '/';
    public char CURRENT_ACTION;
    String Temppassword;
    /**
     * Built in onCreate with pattern "#.##########": no grouping, at most ten fraction digits and
     * no trailing zeros, so 15.0 prints as "15" and can equal a saved password string.
     */
    public DecimalFormat decimalFormat;
    public EditText editText;
    /**
     * Shows the pending operand with its operator, such as "12+", or the last result.
     */
    public TextView infoTextView;
    public String TAG = "ChangePassword";
    private ImageView ivAdd;
    private ImageView ivMinuse;
    private ImageView ivMultiplication;
    private ImageView ivDivision;
    private ImageView ivClear;
    private TextView ivEqual;
    /**
     * NaN means no first operand yet; computeCalculation then parses the field into it, otherwise
     * it folds the pending operator into it.
     */
    public double valueOne = Double.NaN;
    /**
     * Second operand, overwritten from the field each time an operator is applied, or set to 0
     * when the field does not parse.
     */
    public double valueTwo;
    public TextView title;
    private ImageView tvDot;
    private TextView tvZero;
    private TextView tvDoublezero;
    private TextView tvOne;
    private TextView tvTwo;
    private TextView tvThree;
    private TextView tvFour;
    private TextView tvFive;
    private TextView tvSix;
    private TextView tvSeven;
    private TextView tvEight;
    private TextView tvNine;
    private TextView tvClear;
    /**
     * First four-digit entry, kept in memory only; null until then. The next four-digit entry is
     * compared against it before anything is saved.
     */
    private String password;

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // TRIM_MEMORY_UI_HIDDEN arrives once none of the app's UI is visible; finishing here drops
        // any half-entered password instead of keeping this screen.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before any listener formats valueOne.
        this.decimalFormat = new DecimalFormat("#.##########");
        setContentView(R.layout.first_activity);
        // Ads.AD_TYPE picks the banner network; any other value loads no banner.
        if (Ads.AD_TYPE.equals("admob")) {
            Ads.bannerLoad(this, Ads.AdType.ADMOB, findViewById(R.id.admob_banner));
        } else if (Ads.AD_TYPE.equals("facebook")) {
            Ads.bannerLoad(this, Ads.AdType.FACEBOOK, findViewById(R.id.admob_banner));
        }
        Temppassword = Utils.getFromUserDefaults(ChangePasswordActivity.this, Constant.Password);

        // An empty saved value means no password exists yet, which picks the prompt text.
        // bottomDiualog returns right after showing, so view binding continues beneath the dialog.
        if (Utils.getFromUserDefaults(ChangePasswordActivity.this, Constant.Password).equals("")) {
            bottomDiualog("Please set password");

        } else {
            bottomDiualog("Setup New password");

        }
        this.editText = findViewById(R.id.editText);
        this.infoTextView = findViewById(R.id.infoTextView);
        this.tvDot = findViewById(R.id.tv_Dot);
        this.tvZero = findViewById(R.id.tv_Zero);
        this.tvDoublezero = findViewById(R.id.tv_Doublezero);
        this.tvOne = findViewById(R.id.tv_One);
        this.tvTwo = findViewById(R.id.tv_Two);
        this.tvThree = findViewById(R.id.tv_Three);
        this.tvFour = findViewById(R.id.tv_Foure);
        this.tvFive = findViewById(R.id.tv_Five);
        this.tvSix = findViewById(R.id.tv_Six);
        this.tvSeven = findViewById(R.id.tv_Seven);
        this.tvEight = findViewById(R.id.tv_Eight);
        this.tvNine = findViewById(R.id.tv_Nine);
        this.ivAdd = findViewById(R.id.iv_Add);
        this.ivMinuse = findViewById(R.id.iv_Minuse);
        this.ivMultiplication = findViewById(R.id.iv_Multiplication);
        this.ivDivision = findViewById(R.id.iv_Division);
        this.ivClear = findViewById(R.id.iv_clear);
        this.ivEqual = findViewById(R.id.iv_Equal);
        this.tvClear = findViewById(R.id.tv_Clear);
        this.title = findViewById(R.id.title);
        // Each key rebuilds the whole text with its characters appended, which fires the
        // TextWatcher once per press.
        this.tvDot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ChangePasswordActivity.this.editText.setText(ChangePasswordActivity.this.editText.getText() + ".");
            }
        });
        this.tvZero.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ChangePasswordActivity.this.editText.setText(ChangePasswordActivity.this.editText.getText() + "0");
            }
        });
        // Adds two digits in one change, so the watcher can skip length 4: "123" becomes "12300",
        // length 5, which shows the length dialog and empties the field.
        this.tvDoublezero.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ChangePasswordActivity.this.editText.setText(ChangePasswordActivity.this.editText.getText() + "00");
            }
        });
        this.tvOne.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ChangePasswordActivity.this.editText.setText(ChangePasswordActivity.this.editText.getText() + "1");
            }
        });
        this.tvTwo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ChangePasswordActivity.this.editText.setText(ChangePasswordActivity.this.editText.getText() + "2");
            }
        });
        this.tvThree.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ChangePasswordActivity.this.editText.setText(ChangePasswordActivity.this.editText.getText() + "3");
            }
        });
        this.tvFour.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ChangePasswordActivity.this.editText.setText(ChangePasswordActivity.this.editText.getText() + "4");
            }
        });
        this.tvFive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ChangePasswordActivity.this.editText.setText(ChangePasswordActivity.this.editText.getText() + "5");
            }
        });
        this.tvSix.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ChangePasswordActivity.this.editText.setText(ChangePasswordActivity.this.editText.getText() + "6");
            }
        });
        this.tvSeven.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ChangePasswordActivity.this.editText.setText(ChangePasswordActivity.this.editText.getText() + "7");
            }
        });
        this.tvEight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ChangePasswordActivity.this.editText.setText(ChangePasswordActivity.this.editText.getText() + "8");
            }
        });
        this.tvNine.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ChangePasswordActivity.this.editText.setText(ChangePasswordActivity.this.editText.getText() + "9");
            }
        });
        // computeCalculation either takes the field as the first operand or folds in the pending
        // operator; the new operator is then recorded. Example: "12" then '+' gives valueOne 12
        // and info "12+". Clearing the field fires the watcher with an empty field, which returns
        // early and keeps this pending state.
        this.ivAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ChangePasswordActivity.this.computeCalculation();
                ChangePasswordActivity.this.CURRENT_ACTION = ADDITION;
                ChangePasswordActivity.this.infoTextView.setText(ChangePasswordActivity.this.decimalFormat.format(ChangePasswordActivity.this.valueOne) + "+");
                ChangePasswordActivity.this.editText.setText(null);
            }
        });
        this.ivMinuse.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ChangePasswordActivity.this.computeCalculation();
                ChangePasswordActivity.this.CURRENT_ACTION = SUBTRACTION;
                ChangePasswordActivity.this.infoTextView.setText(ChangePasswordActivity.this.decimalFormat.format(ChangePasswordActivity.this.valueOne) + "-");
                ChangePasswordActivity.this.editText.setText(null);
            }
        });
        this.ivMultiplication.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ChangePasswordActivity.this.computeCalculation();
                ChangePasswordActivity.this.CURRENT_ACTION = MULTIPLICATION;
                ChangePasswordActivity.this.infoTextView.setText(ChangePasswordActivity.this.decimalFormat.format(ChangePasswordActivity.this.valueOne) + "*");
                ChangePasswordActivity.this.editText.setText(null);
            }
        });
        this.ivDivision.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ChangePasswordActivity.this.computeCalculation();
                ChangePasswordActivity.this.CURRENT_ACTION = DIVISION;
                ChangePasswordActivity.this.infoTextView.setText(ChangePasswordActivity.this.decimalFormat.format(ChangePasswordActivity.this.valueOne) + "/");
                ChangePasswordActivity.this.editText.setText(null);
            }
        });
        this.ivEqual.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // None of the three branches returns, so the calculation and saved-password check
                // after them runs on every press.
                if (ChangePasswordActivity.this.editText.length() != 4) {
                    ChangePasswordActivity.this.bottomDiualog("Password length must be 4");

                } else if (ChangePasswordActivity.this.getPassword() == null) {
                    final DialogPlus dialogPlus = DialogPlus.newDialog(ChangePasswordActivity.this)
                            .setContentHolder(new ViewHolder(R.layout.password_set_alert_layout))
                            .setExpanded(false)
                            .create();

                    dialogPlus.show();
                    Button btnOkay = (Button) dialogPlus.findViewById(R.id.btnOkay);

                    btnOkay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ChangePasswordActivity.this.setPassword(ChangePasswordActivity.this.editText.getText().toString());
                            editText.setText("");
                            infoTextView.setText("");
                            dialogPlus.dismiss();
                        }
                    });
                    TextView tvMsg = (TextView) dialogPlus.findViewById(R.id.tvMsg);

                    // Set after show, once the layout's views exist.
                    tvMsg.setText(" Enter your password again and press '=' to confirm and Enter into Locker.");


                } else {
                    // Folding any pending operator first lets either the typed text or the
                    // formatted result match the first entry. A match is written to user defaults.
                    ChangePasswordActivity.this.computeCalculation();
                    if (ChangePasswordActivity.this.getPassword().equals(ChangePasswordActivity.this.editText.getText().toString()) ||
                            ChangePasswordActivity.this.getPassword().equals(ChangePasswordActivity.this.decimalFormat.format(ChangePasswordActivity.this.valueOne))) {
                        Utils.saveToUserDefaults(ChangePasswordActivity.this, Constant.Password, ChangePasswordActivity.this.editText.getText().toString());
                        ChangePasswordActivity.this.bottomDiualog("Password change");

                    } else {
                        ChangePasswordActivity.this.bottomDiualog("Password does not match try again!");

                    }
                }

                Log.d(TAG, "new pass");


                // Compares the saved password, reread from user defaults, with the formatted
                // result. On a mismatch the result is shown and the state is reset for a fresh
                // first operand; on a match the screen is left.
                ChangePasswordActivity.this.computeCalculation();
                if (!Utils.getFromUserDefaults(ChangePasswordActivity.this, Constant.Password).equals(ChangePasswordActivity.this.decimalFormat.format(ChangePasswordActivity.this.valueOne))) {
                    ChangePasswordActivity.this.infoTextView.setText(ChangePasswordActivity.this.decimalFormat.format(ChangePasswordActivity.this.valueOne));
                    ChangePasswordActivity.this.valueOne = Double.NaN;
                    ChangePasswordActivity.this.CURRENT_ACTION = '0';
                } else {
                    // An empty security answer opens MainActivity before finishing; otherwise the
                    // activity just finishes.
                    if (Utils.getFromUserDefaults(ChangePasswordActivity.this, Constant.SECURITY_ANSWER).equals("")) {
                        ChangePasswordActivity.this.startActivity(new Intent(ChangePasswordActivity.this, MainActivity.class));
                        ChangePasswordActivity.this.finish();
                    } else {
                        ChangePasswordActivity.this.finish();
                    }

                }
            }
        });
        // Backspace while text exists. On an empty field it also drops both operands and the info
        // line, but leaves CURRENT_ACTION as it is.
        this.tvClear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ChangePasswordActivity.this.editText.getText().length() > 0) {
                    Editable editable = ChangePasswordActivity.this.editText.getText();
                    ChangePasswordActivity.this.editText.setText(editable.subSequence(0, editable.length() - 1));
                } else {
                    ChangePasswordActivity.this.valueOne = Double.NaN;
                    ChangePasswordActivity.this.valueTwo = Double.NaN;
                    ChangePasswordActivity.this.editText.setText("");
                    ChangePasswordActivity.this.infoTextView.setText("");
                }

            }
        });
        // Backspace only, with no reset of operands. Each removal fires the watcher, which
        // recomputes on the shorter text.
        this.ivClear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ChangePasswordActivity.this.editText.getText().length() > 0) {
                    Editable editable = ChangePasswordActivity.this.editText.getText();
                    ChangePasswordActivity.this.editText.setText(editable.subSequence(0, editable.length() - 1));
                }

            }
        });
        this.editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {

                // More than four characters, e.g. from the "00" key, shows the length dialog and
                // empties the field.
                if (ChangePasswordActivity.this.editText.length() > 4) {
                    ChangePasswordActivity.this.bottomDiualog("Password length must be 4");
                    // setText inside the watcher re-enters afterTextChanged synchronously with an
                    // empty field, which takes the early return below. This outer call then
                    // continues with the emptied field.
                    ChangePasswordActivity.this.editText.setText("");
                } else if (ChangePasswordActivity.this.editText.length() == 4) {
                    // First entry: it is kept in memory, and the field is cleared so the
                    // confirming entry starts empty.
                    if (ChangePasswordActivity.this.getPassword() == null) {
                        ChangePasswordActivity.this.setPassword(ChangePasswordActivity.this.editText.getText().toString());
                        ChangePasswordActivity.this.editText.setText("");
                        ChangePasswordActivity.this.infoTextView.setText("");
                        title.setText("Confirm Password");
                    } else if (ChangePasswordActivity.this.getPassword().equals(ChangePasswordActivity.this.editText.getText().toString()) ||
                            ChangePasswordActivity.this.getPassword().equals(ChangePasswordActivity.this.decimalFormat.format(ChangePasswordActivity.this.valueOne))) {
                        // The second entry matched the first, either as typed or as a formatted
                        // result, so it is saved as the persistent password. finish() does not
                        // stop this call, which still runs to its end.
                        Utils.saveToUserDefaults(ChangePasswordActivity.this, Constant.Password, ChangePasswordActivity.this.editText.getText().toString());
                        Toast.makeText(ChangePasswordActivity.this, "Change Password Sucessfully", Toast.LENGTH_SHORT).show();
                        ChangePasswordActivity.this.finish();
                    } else {
                        // The first entry is kept, so the next four digits are compared against it
                        // again.
                        ChangePasswordActivity.this.bottomDiualog("Password does not match try again!");

                    }
                }

                Log.d(TAG, "new pass");

                // An emptied field (e.g. cleared by an operator) holds no number: the pending operand
                // and operator stay for the next one.
                if (ChangePasswordActivity.this.editText.length() == 0) {
                    return;
                }

                // With no first operand, each keystroke parses the whole field into valueOne,
                // echoes it, and resets it to NaN, so the field is parsed from scratch next time.
                // With an operator pending, one digit completes it: "12", '+', "3" makes valueOne
                // 15 and shows "15", and the field is emptied as that digit is taken.
                ChangePasswordActivity.this.computeCalculation();
                if (!Utils.getFromUserDefaults(ChangePasswordActivity.this, Constant.Password).equals(ChangePasswordActivity.this.decimalFormat.format(ChangePasswordActivity.this.valueOne))) {
                    ChangePasswordActivity.this.infoTextView.setText(ChangePasswordActivity.this.decimalFormat.format(ChangePasswordActivity.this.valueOne));
                    ChangePasswordActivity.this.valueOne = Double.NaN;
                    ChangePasswordActivity.this.CURRENT_ACTION = '0';
                } else if (Utils.getFromUserDefaults(ChangePasswordActivity.this, Constant.SECURITY_ANSWER).equals("")) {
                    ChangePasswordActivity.this.startActivity(new Intent(ChangePasswordActivity.this, MainActivity.class));
                    ChangePasswordActivity.this.finish();
                } else {
                    ChangePasswordActivity.this.finish();
                }
            }

            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }
        });

    }

    // Takes the first operand if none is set yet, otherwise applies the pending operator to it.
    public void computeCalculation() {
        // If the field does not parse, for example when it is empty or ".", the exception is only
        // printed and valueOne stays NaN.
        if (Double.isNaN(this.valueOne)) {
            try {
                this.valueOne = Double.parseDouble(this.editText.getText().toString());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            if (this.valueTwo == 0.0D)
                this.valueTwo = Double.parseDouble("0.0");
            try {
                // A second operand that fails to parse counts as 0, so + and - leave valueOne
                // unchanged and * makes it 0. The field is cleared only after a successful parse,
                // and that clearing re-enters the watcher.
                this.valueTwo = Double.parseDouble(this.editText.getText().toString());
                this.editText.setText(null);
            } catch (NumberFormatException numberFormatException) {
                this.valueTwo = 0.0D;
            }
            // An unrecognised CURRENT_ACTION applies nothing, though valueTwo is still
            // overwritten. Division by 0 follows double rules and gives Infinity, or NaN for 0/0,
            // with no exception.
            if (this.CURRENT_ACTION == ADDITION) {
                this.valueOne += this.valueTwo;
            } else if (this.CURRENT_ACTION == SUBTRACTION) {
                this.valueOne -= this.valueTwo;
            } else if (this.CURRENT_ACTION == MULTIPLICATION) {
                this.valueOne *= this.valueTwo;
            } else if (this.CURRENT_ACTION == DIVISION) {
                this.valueOne /= this.valueTwo;
            }
        }
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return this.password;
    }

    /**
     * Shows a one-button message sheet built from the same layout as the first-entry prompt. It
     * returns right after showing, so callers keep running, and each call creates a separate
     * dialog.
     */
    public void bottomDiualog(String msg) {
        final DialogPlus dialogPlus = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.password_set_alert_layout))
                .setExpanded(false)
                .create();

        dialogPlus.show();
        Button btnOkay = (Button) dialogPlus.findViewById(R.id.btnOkay);

        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogPlus.dismiss();
            }
        });
        // Filled after show, once the layout's views exist.
        TextView tvMsg = (TextView) dialogPlus.findViewById(R.id.tvMsg);
        tvMsg.setText(msg);
    }
}
