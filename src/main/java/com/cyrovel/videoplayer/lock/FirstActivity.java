/*
 * A calculator screen that doubles as a four-digit passcode gate. Digit keys append to editText,
 * and operator keys fold the entry into valueOne through computeCalculation and record
 * CURRENT_ACTION. A TextWatcher reruns the same logic on every edit. On first use, the first
 * four-digit entry is saved with Utils.saveToUserDefaults under Constant.Password and the title
 * asks for confirmation. After that, the activity finishes when the typed four digits, or a
 * computed result formatted by decimalFormat, equals the stored value. valueOne, valueTwo,
 * CURRENT_ACTION and editText are shared by all listeners and computeCalculation. Clearing
 * editText inside them re-enters the watcher, which returns early on an empty field.
 */
package com.cyrovel.videoplayer.lock;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.cyrovel.videoplayer.R;
import com.cyrovel.videoplayer.Utils.Ads;
import com.cyrovel.videoplayer.activities.MainActivity;

import java.text.DecimalFormat;

public class FirstActivity extends AppCompatActivity {

    /**
     * Set once a computed result matches the stored password, so the watcher calls finish() only
     * once until onResume clears it; being static, it is shared by every instance of this
     * activity.
     */
    public static boolean mIsClicked = false;

    /**
     * Entry field for the number being typed; its text is both the operand read by
     * computeCalculation and the passcode compared with the stored password.
     */
    public EditText editText;

    /**
     * Changed to "Confirm Password" once the first four-digit entry has been saved.
     */
    public TextView title;

    /**
     * Shows the pending expression, such as "617*", or the value just computed.
     */
    public TextView infoTextView;

    private ImageView ivAdd;

    private ImageView ivClear;

    private ImageView ivDivision;

    private ImageView ivMinuse;

    private ImageView ivMultiplication;

    private TextView ivEqual;

    private TextView tvClear;

    private TextView tvDoublezero;

    private TextView tvEight;

    private TextView tvFive;

    private TextView tvFour;

    private TextView tvNine;

    private TextView tvOne;

    private TextView tvSeven;

    private TextView tvSix;

    private ImageView tvDot;

    private TextView tvThree;

    private TextView tvTwo;

    private TextView tvZero;

    // This is the action code for addition
    private static final char ADDITION = '+';

    // This is the action code for subtraction
    private static final char SUBTRACTION = '-';

    // This is the action code for multiplication
    private static final char MULTIPLICATION = '*';

    // This is the action code for division
    private static final char DIVISION = '/';

    // This is the variable that stores the first value in the operation
    public double valueOne = Double.NaN;

    // This is the variable that stores the second value in the operation
    public double valueTwo;

    // The following are used to keep track of the equation

    // This variable stores the current calculator operation
    public char CURRENT_ACTION;

    /**
     * The pattern "#.##########" prints at most ten fraction digits and drops trailing zeros, so
     * 1234.0 becomes "1234" and can be compared as text with a four-digit password; it uses the
     * default locale's symbols.
     */
    public DecimalFormat decimalFormat;

    private String password;

    /**
     * Filled from the "screen" extra in onCreate; LockSettingFragment passes an empty string.
     */
    String strScreen ="";

    @Override
    public void onResume()
    {
        super.onResume();
        // Re-arms the one-time finish guard each time the activity returns to the foreground, so a
        // later matching result can close it again.
        mIsClicked = false;
    }

    @Override
    public void onBackPressed() {
        try {
            // When MainActivity's static isClick flag is set, Back opens MainActivity instead of
            // running the default back handling; any exception from either path is printed and
            // swallowed.
            if (MainActivity.isClick) {
                startActivity(new Intent(FirstActivity.this,MainActivity.class));
            }else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any listener is registered, because every operator key and the watcher
        // format valueOne with it.
        this.decimalFormat = new DecimalFormat("#.##########");
        setContentView(R.layout.first_activity);


          // Loads a banner into admob_banner for the network named by Ads.AD_TYPE; any other value
          // loads no banner.
          if (Ads.AD_TYPE.equals("admob"))
            {
                Ads.bannerLoad(this, Ads.AdType.ADMOB,findViewById(R.id.admob_banner));
            }else if (Ads.AD_TYPE.equals("facebook"))
            {
                Ads.bannerLoad(this, Ads.AdType.FACEBOOK,findViewById(R.id.admob_banner));
            }


        editText = findViewById(R.id.editText);
        infoTextView = findViewById(R.id.infoTextView);
        tvDot = this.findViewById(R.id.tv_Dot);
        tvZero = this.findViewById(R.id.tv_Zero);
        tvDoublezero = this.findViewById(R.id.tv_Doublezero);
        tvOne = this.findViewById(R.id.tv_One);
        tvTwo = this.findViewById(R.id.tv_Two);
        tvThree = this.findViewById(R.id.tv_Three);
        tvFour = this.findViewById(R.id.tv_Foure);
        tvFive = this.findViewById(R.id.tv_Five);
        tvSix = this.findViewById(R.id.tv_Six);
        tvSeven = this.findViewById(R.id.tv_Seven);
        tvEight = this.findViewById(R.id.tv_Eight);
        tvNine = this.findViewById(R.id.tv_Nine);
        ivAdd = this.findViewById(R.id.iv_Add);
        ivMinuse = this.findViewById(R.id.iv_Minuse);
        ivMultiplication = this.findViewById(R.id.iv_Multiplication);
        ivDivision = this.findViewById(R.id.iv_Division);
        ivClear = this.findViewById(R.id.iv_clear);
        ivEqual = this.findViewById(R.id.iv_Equal);
        tvClear = this.findViewById(R.id.tv_Clear);
        title = findViewById(R.id.title);
        // getStringExtra returns null when the starting intent carries no "screen" extra.
        strScreen = getIntent().getStringExtra("screen");
        // Appends a point as typed; text such as "1..2" fails Double.parseDouble, which
        // computeCalculation catches, leaving valueOne NaN.
        tvDot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                editText.setText(editText.getText() + ".");
            }
        });

         /*
         This listener acts on each number's onClick event and adds the respective text to the
         TextView's current text
         */
        tvZero.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                editText.setText(editText.getText() + "0");
            }
        });

        // Adds two zeros in one edit, so from three digits the length jumps straight to five,
        // which the watcher rejects and clears.
        tvDoublezero.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                editText.setText(editText.getText() + "00");
            }
        });

        tvOne.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                editText.setText(editText.getText() + "1");
            }
        });

        tvTwo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                editText.setText(editText.getText() + "2");
            }
        });

        tvThree.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                editText.setText(editText.getText() + "3");
            }
        });

        tvFour.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                editText.setText(editText.getText() + "4");
            }
        });

        tvFive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                editText.setText(editText.getText() + "5");
            }
        });

        tvSix.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                editText.setText(editText.getText() + "6");
            }
        });

        tvSeven.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                editText.setText(editText.getText() + "7");
            }
        });

        tvEight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                editText.setText(editText.getText() + "8");
            }
        });

        tvNine.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                editText.setText(editText.getText() + "9");
            }
        });

        /*
        This listener acts on the add button's onClick event, and will perform the previous operation
        if one exists.
        */
        ivAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Runs before the new operator is stored, so any pending operator is applied with
                // the old CURRENT_ACTION; when valueOne is NaN it just parses the field, e.g.
                // "617" becomes 617.
                computeCalculation();
                CURRENT_ACTION = ADDITION;
                infoTextView.setText(decimalFormat.format(valueOne) + "+");
                // Clearing the field re-enters the text watcher, which returns at once on an empty
                // field, so valueOne and the new operator are kept for the next operand.
                editText.setText(null);
            }
        });

        /*
        This listener acts on the subtract button's onClick event, and will perform the previous operation
        if one exists.
        */
        ivMinuse.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Same sequence as addition, leaving subtraction pending.
                computeCalculation();
                CURRENT_ACTION = SUBTRACTION;
                infoTextView.setText(decimalFormat.format(valueOne) + "-");
                editText.setText(null);
            }
        });

        /*
        This listener acts on the multiply button's onClick event, and will perform the previous
        operation if one exists.
        */
        ivMultiplication.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Same sequence as addition, leaving multiplication pending.
                computeCalculation();
                CURRENT_ACTION = MULTIPLICATION;
                infoTextView.setText(decimalFormat.format(valueOne) + "*");
                editText.setText(null);
            }
        });

        /*
        This listener acts on the divide button's onClick event, and will perform the previous
        operation if one exists.
        */
        ivDivision.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Same sequence as addition, leaving division pending.
                computeCalculation();
                CURRENT_ACTION = DIVISION;
                infoTextView.setText(decimalFormat.format(valueOne) + "/");
                editText.setText(null);
            }
        });

         /*
        The equal button checks the entered password (or stores it on first use) and resets the
        calculation state when the result does not match the password.
        */
        ivEqual.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Any entry other than exactly four characters is rejected and cleared before the
                // stored password is consulted.
                if (editText.length() != 4) {
                    bottomDiualog("Password length must be 4");
                    editText.setText("");
                } else {

                    // An empty stored value means no password has been set yet; the dialog's Okay
                    // button saves the current four characters as the password.
                    if (Utils.getFromUserDefaults(FirstActivity.this, Constant.Password).equals("")) {
                        final DialogPlus dialog = DialogPlus.newDialog(FirstActivity.this)
                                .setContentHolder(new ViewHolder(R.layout.password_set_alert_layout))
                                .setExpanded(false)
                                .create();
                        dialog.show();

                        Button btnOkay = (Button) dialog.findViewById(R.id.btnOkay);
                        btnOkay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Reads editText when Okay is tapped, not when the dialog opened,
                                // so any edit made in between is what gets saved.
                                Utils.saveToUserDefaults(FirstActivity.this, Constant.Password, editText.getText().toString());
                                editText.setText("");
                                infoTextView.setText("");
                                dialog.dismiss();
                            }
                        });
                        TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMsg);
                        tvMsg.setText("Enter your password again and press '=' to confirm and Enter into Locker.");
                    } else {
                        // Folds the entry into valueOne so both the typed text and a computed
                        // result can be compared with the stored password.
                        computeCalculation();

                        if (Utils.getFromUserDefaults(FirstActivity.this, Constant.Password).equals(editText.getText().toString())) {

                        } else if (Utils.getFromUserDefaults(FirstActivity.this, Constant.Password).equals(decimalFormat.format(valueOne))) {

                        } else {
                            bottomDiualog("Password does not match try again!");
                        }
                    }

                }

                // Runs after every branch above, so a pending operator is applied again. On an
                // empty field the parse fails, which leaves valueOne NaN, or uses 0 as the second
                // operand when valueOne is already set.
                computeCalculation();


                if (Utils.getFromUserDefaults(FirstActivity.this, Constant.Password).equals(decimalFormat.format(valueOne))) {
                    if (Utils.getFromUserDefaults(FirstActivity.this, Constant.SECURITY_ANSWER).equals("")) {
                    }
                } else {
                    // On a mismatch the result is shown and the state reset: NaN makes the next
                    // computeCalculation parse a fresh first operand, and '0' matches no operator.
                    infoTextView.setText(decimalFormat.format(valueOne));
                    valueOne = Double.NaN;
                    CURRENT_ACTION = '0';
                }
            }
        });

        /*
        This listener deletes the last entered character; when nothing is entered it clears both
        text views and the stored values.
        */
        tvClear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // With text present this acts as backspace, and the shortened text passes through
                // the watcher again, which recomputes from it.
                if (editText.getText().length() > 0) {

                    Editable editable = editText.getText();
                    editText.setText(editable.subSequence(0, editable.length() - 1));
                } else {
                    // On an already empty field a press resets both operands and both displays;
                    // CURRENT_ACTION is left as it is.
                    valueOne = Double.NaN;
                    valueTwo = Double.NaN;

                    editText.setText("");
                    infoTextView.setText("");
                }

            }
        });

        // Backspace only: unlike tvClear, an empty field is left alone and no state is reset.
        ivClear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (editText.getText().length() > 0) {

                    Editable editable = editText.getText();
                    editText.setText(editable.subSequence(0, editable.length() - 1));
                }
            }
        });

        // Runs the passcode check on every edit, including edits made by the listeners above and
        // by computeCalculation itself.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // More than four characters is rejected; setText("") re-enters this method with an
                // empty field, which returns early.
                if (editText.length() > 4) {
                    bottomDiualog("Password length must be 4");
                    editText.setText("");
                } else if (editText.length() == 4) {

                    // First run: the first four digits become the password, and the field is
                    // cleared for the confirmation entry.
                    if (Utils.getFromUserDefaults(FirstActivity.this, Constant.Password).equals("")) {
                        Utils.saveToUserDefaults(FirstActivity.this, Constant.Password, editText.getText().toString());
                        editText.setText("");
                        infoTextView.setText("");
                        title.setText("Confirm Password");

                    } else {
                        // When valueOne is NaN this parses the four typed digits; with an operand
                        // pending it applies the operator and clears the field instead.
                        computeCalculation();

                        if (Utils.getFromUserDefaults(FirstActivity.this, Constant.Password).equals(editText.getText().toString())) {
                            // The typed digits equal the stored password, so the lock screen
                            // closes.
                            finish();
                        } else if (Utils.getFromUserDefaults(FirstActivity.this, Constant.Password).equals(decimalFormat.format(valueOne))) {

                        } else {
                            bottomDiualog("Password does not match try again!");
                        }
                    }

                }

                // An emptied field (e.g. cleared by an operator) holds no number: the pending operand
                // and operator stay for the next one.
                if (editText.length() == 0) {
                    return;
                }

                // Every non-empty edit recomputes. For example, with 617 and '*' pending, typing 2
                // gives valueTwo 2 and valueOne 1234, which formats as "1234" and, if that is the
                // password, finishes the activity.
                computeCalculation();

                if (Utils.getFromUserDefaults(FirstActivity.this, Constant.Password).equals(decimalFormat.format(valueOne))) {
                    // Keeps later edits from issuing finish() again until onResume clears the
                    // flag.
                    if (!mIsClicked) {
                        mIsClicked = true;
                        finish();
                    }
                } else {
                    // Shows the value just computed, then resets so the next keystroke parses the
                    // whole field as a new first operand; typing 1 then 2 shows 1, then 12.
                    infoTextView.setText(decimalFormat.format(valueOne));
                    valueOne = Double.NaN;
                    CURRENT_ACTION = '0';
                }
            }
        });

    }

    /*
    This method will perform the calculation based on the input data
    */
    public void computeCalculation() {

        // NaN marks that no first operand is held: the field is parsed into valueOne, and a parse
        // failure such as an empty field leaves it NaN.
        if (Double.isNaN(valueOne)) {

            try {
                valueOne = Double.parseDouble(editText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            if (valueTwo == 0) {
                valueTwo = Double.parseDouble("0.0");
            }

            try {
                // With a first operand held, the field becomes valueTwo; a parse failure, e.g. an
                // empty field, uses 0 instead and skips the clearing below.
                valueTwo = Double.parseDouble(editText.getText().toString());

                // Clearing re-enters the text watcher, which returns at once on the empty field,
                // so no second calculation starts from here.
                editText.setText(null);
            } catch (NumberFormatException e) {
                valueTwo = 0;
            }

            // Only the four operator characters apply; any other CURRENT_ACTION, such as '0' after
            // a reset, leaves valueOne unchanged. Division by zero follows double arithmetic and
            // yields Infinity or NaN instead of throwing.
            if (CURRENT_ACTION == ADDITION) {
                valueOne = valueOne + valueTwo;
            } else if (CURRENT_ACTION == SUBTRACTION) {
                valueOne = valueOne - valueTwo;

            } else if (CURRENT_ACTION == MULTIPLICATION) {
                valueOne = valueOne * valueTwo;
            } else if (CURRENT_ACTION == DIVISION) {
                valueOne = valueOne / valueTwo;
            }
        }
    }

    private void setPassword(String password) {
        this.password = password;
    }

    private String getPassword() {
        return password;
    }

    /**
     * Shows message in a non-expanded DialogPlus built from the same layout as the first-password
     * prompt; its Okay button only dismisses it.
     */
    public void bottomDiualog(String message) {
        final DialogPlus dialog = DialogPlus.newDialog(FirstActivity.this)
                .setContentHolder(new ViewHolder(R.layout.password_set_alert_layout))
                .setExpanded(false)
                .create();
        dialog.show();

        Button btnOkay = (Button) dialog.findViewById(R.id.btnOkay);
        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMsg);
        tvMsg.setText(message);
    }
}
