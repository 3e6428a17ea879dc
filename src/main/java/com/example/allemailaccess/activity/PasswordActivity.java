/*
 * Shows a 3x3 pattern grid and either records a new unlock pattern from two matching drawings or
 * checks one drawing against the pattern stored by DataBaseHandler. MyPatternView turns touch
 * events into a current point (tx, ty). onDraw hit-tests that point against the nine cells and
 * appends cell indices to the shared arrayList. Lifting the finger calls reset, which turns the
 * list into a digit string and acts on it according to CURRENT_STATUS. An accepted result goes
 * through goNext, which writes the pattern_enable preference and then opens the next screen or
 * saves the pattern and lock type. CURRENT_STATUS must be read from the "key" extra in onCreate
 * before any drawing, because reset and goNext both branch on it.
 */
package com.example.allemailaccess.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Display;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import app.adshandler.AHandler;

import com.example.allemailaccess.R;
import com.example.allemailaccess.base.BaseActivity;
import com.example.allemailaccess.base.DataBaseHandler;
import com.example.allemailaccess.utils.Prefs;
import com.example.allemailaccess.utils.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Pattern lock screen on a 3x3 grid. The "key" extra sets the mode: 1 and 3 ask for the same
 * pattern twice and then save the new pattern and set the lock type, 2 checks one drawing against
 * the pattern from DataBaseHandler.
 */
public class PasswordActivity extends BaseActivity {

    /**
     * Number of finished drawings in the current attempt. reset raises it and acts only when it
     * reaches 1 or 2; a rejected or mismatched drawing sets it back to 0, so the next drawing is
     * judged as a first one again.
     */
    int entered_times = 0;
    /**
     * First and second drawings as digit strings, compared in reset when a pattern is being set;
     * entered_pin_1 is also the value goNext saves.
     */
    String entered_pin_1, entered_pin_2;
    TextView header_text, login_pattern_text;
    LinearLayout login_pattern_add;
    /**
     * Mode parsed from the "key" extra: 1 and 3 set a pattern, 2 checks one. Because it is static,
     * every instance of the activity shares it.
     */
    public static int CURRENT_STATUS = 1;
    DataBaseHandler dataBaseHandler;
    /**
     * Digit string that reset builds from arrayList, each cell index plus one, so cells read 1 to
     * 9; for example, the top row drawn left to right gives "123".
     */
    String lock_data = "";
    String store_pin;
    Canvas macanvas;
    /**
     * Indices 0-8 of the cells in the current drawing, in the order they were joined. onDraw
     * appends to it, getMiddleSelection reads its last entry, and reset reads and then clears it.
     */
    ArrayList<Integer> arrayList = new ArrayList<Integer>();
    ArrayList<Integer> matchList = new ArrayList<Integer>();
    /**
     * Filled and then cleared inside reset, so it is empty between drawings.
     */
    ArrayList<Integer> temparrayList = new ArrayList<Integer>();
    /**
     * Wraps the off-screen bitmap created in the MyPatternView constructor.
     */
    Canvas myCanvas;
    /**
     * Stroke width for pattern lines; onCreate replaces the default 60 with 1.5% of screen height
     * before the view is built.
     */
    public float draw_width = 60;
    Vibrator vibrator;
    Utils utils;
    MyPatternView myPatternView;
    private boolean exit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("this is inside passwordActivity");

        utils = new Utils();
        fullScreen();
        setContentView(R.layout.v3_loginpattern);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        dataBaseHandler = DataBaseHandler.getInstance(PasswordActivity.this);
        // The mode arrives as a string extra and is parsed here; a missing extras bundle or a
        // non-numeric value throws before any view exists.
        CURRENT_STATUS = Integer.parseInt(getIntent().getExtras().getString("key"));

        System.out.println("Current status " + CURRENT_STATUS);
        header_text = findViewById(R.id.headertext);
        Display d = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        int screen_height = d.getHeight();

        // For example, a 1920 px tall screen gives 1920 * 1.5 / 100 = 28.8 px lines.
        draw_width = (float) ((screen_height * 1.5) / 100);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        login_pattern_text = findViewById(R.id.login_pattern_text);
        login_pattern_add = findViewById(R.id.login_pt_add);

        System.out.println("now checking the  CURRENT_STATUS " + CURRENT_STATUS);
        // Mode 2 only changes the header wording; the rest of the layout stays as in mode 1.
        if (CURRENT_STATUS == 2) {
            header_text.setText("" + getResources().getString(R.string.pindi_enter_yoursecurity));
        }


        // Mode 3 hides the header, shows the prompt in login_pattern_text instead, and makes the
        // option menu invisible.
        if (CURRENT_STATUS == 3) {

            System.out.println("now checking inside status == 3");
            findViewById(R.id.optionMenu).setVisibility(View.INVISIBLE);
            header_text.setText("" + getString(R.string.pindi_password_rest));
            header_text.setVisibility(View.GONE);
            login_pattern_text.setVisibility(View.VISIBLE);
            login_pattern_text.setText("" + getResources().getString(R.string.pindi_drawyourpattern));
        }

        // The view is created after draw_width is computed, because its constructor copies
        // draw_width into the paint's stroke width.
        login_pattern_add.addView(new MyPatternView(getApplicationContext()));

        // Runs after the mode-3 block and overrides its INVISIBLE setting: the menu is shown
        // whenever at least one of the security question and answer is non-empty, and removed from
        // the layout only when both are empty.
        if (TextUtils.isEmpty(Prefs.getStringPref(PasswordActivity.this, "PREF_SECURITY_QUESTION", "")) && TextUtils.isEmpty(Prefs.getStringPref(PasswordActivity.this, "PREF_SECURITY_ANSWER", ""))) {
            findViewById(R.id.optionMenu).setVisibility(View.GONE);
        } else {
            findViewById(R.id.optionMenu).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.optionMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(PasswordActivity.this, v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_pattern, popup.getMenu());
                setForceShowIcon(popup);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {


                        // Only the forgot_password item does anything. Every item still returns
                        // true, which marks the click as handled.
                        if (item.getItemId() == R.id.forgot_password) {
                            // Both empty, answer empty and question empty each get their own
                            // toast, in that order of checks; RecoveryV3 opens only when both are
                            // stored.
                            if (TextUtils.isEmpty(Prefs.getStringPref(PasswordActivity.this, "PREF_SECURITY_ANSWER", "")) && TextUtils.isEmpty(Prefs.getStringPref(PasswordActivity.this, "PREF_SECURITY_QUESTION", ""))) {
                                showToast(getResources().getString(R.string.security_ques_ans_not_set));

                            } else if (TextUtils.isEmpty(Prefs.getStringPref(PasswordActivity.this, "PREF_SECURITY_ANSWER", ""))) {
                                showToast(getResources().getString(R.string.security_not_ans));

                            } else if (TextUtils.isEmpty(Prefs.getStringPref(PasswordActivity.this, "PREF_SECURITY_QUESTION", ""))) {
                                showToast(getResources().getString(R.string.security_not_ques));
                            } else {
                                Intent intent = new Intent(getApplicationContext(), RecoveryV3.class);
                                startActivity(intent);

                            }

                        }
                        return true;
                    }
                });

                popup.show();
            }
        });
        // Places the banner from the AHandler singleton into the adsbanner container at the bottom
        // of setup.
        LinearLayout adslayout = findViewById(R.id.adsbanner);
        AHandler aHandler = AHandler.getInstance();
        adslayout.addView(aHandler.getBannerLarge(PasswordActivity.this));


    }

    /**
     * Uses reflection to find PopupMenu's private field named mPopup and call
     * setForceShowIcon(true) on the object it holds, so menu items show their icons. If no such
     * field exists, the loop simply ends. Any reflection failure is caught and printed, and the
     * menu still opens, without icons.
     */
    public static void setForceShowIcon(PopupMenu popupMenu) {
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    // Class.forName on the object's own class name yields its runtime class, so
                    // getMethod searches the public methods of that class.
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Given the newly touched cell x and the last cell already in arrayList, returns as a string
     * the cell lying between them. Cells are numbered 0-2 along the top row, 3-5 in the middle row
     * and 6-8 along the bottom. For example, x = 0 after 2 gives "1", and x = 8 after 0 gives "4".
     * Pairs that are not the two ends of a row, column or diagonal return "nodata". arrayList must
     * not be empty, or get(size - 1) throws; onDraw calls this only after a start cell has been
     * added.
     */
    public String getMiddleSelection(int x) {
        System.out.println("getting to check");
        System.out.println("getting to check  size " + arrayList.size());
        if (x == 0) {
            if (arrayList.get(arrayList.size() - 1) == 2) {
                if (!arrayList.contains("1")) {
                    return "1";
                }

            } else if (arrayList.get(arrayList.size() - 1) == 6) {
                if (!arrayList.contains("3")) {
                    return "3";
                }

            } else if (arrayList.get(arrayList.size() - 1) == 8) {
                if (!arrayList.contains("4")) {
                    return "4";
                }

            }


        } else if (x == 3) {
            if (arrayList.get(arrayList.size() - 1) == 5) {
                if (!arrayList.contains("4")) {
                    return "4";
                }

            }
        } else if (x == 6) {
            System.out.println("Locked data 2");
            if (arrayList.get(arrayList.size() - 1) == 0) {
                if (!arrayList.contains("3")) {
                    return "3";
                }

            } else if (arrayList.get(arrayList.size() - 1) == 2) {
                if (!arrayList.contains("4")) {
                    return "4";
                }

            } else if (arrayList.get(arrayList.size() - 1) == 8) {
                if (!arrayList.contains("7")) {

                    return "7";
                }

            }
        } else if (x == 1) {
            if (arrayList.get(arrayList.size() - 1) == 7) {
                if (!arrayList.contains("4")) {
                    return "4";
                }

            }
        } else if (x == 7) {
            if (arrayList.get(arrayList.size() - 1) == 1) {
                if (!arrayList.contains("4")) {

                    return "4";
                }

            }
        } else if (x == 2) {
            if (arrayList.get(arrayList.size() - 1) == 0) {
                if (!arrayList.contains("1")) {
                    return "1";
                }

            } else if (arrayList.get(arrayList.size() - 1) == 6) {
                if (!arrayList.contains("4")) {
                    return "4";
                }

            } else if (arrayList.get(arrayList.size() - 1) == 8) {
                if (!arrayList.contains("5")) {

                    return "5";
                }

            }
        } else if (x == 5) {
            if (arrayList.get(arrayList.size() - 1) == 3) {
                if (!arrayList.contains("4")) {
                    return "4";
                }

            }
        } else if (x == 8) {
            if (arrayList.get(arrayList.size() - 1) == 0) {
                if (!arrayList.contains("4")) {
                    return "4";
                }

            } else if (arrayList.get(arrayList.size() - 1) == 2) {
                if (!arrayList.contains("5")) {
                    return "5";
                }

            } else if (arrayList.get(arrayList.size() - 1) == 6) {
                if (!arrayList.contains("7")) {
                    return "7";
                }

            }

        }


        return "nodata";
    }


    /**
     * Draws the nine circle bitmaps and tracks the drawing. tx and ty hold the latest touch point,
     * with -100 meaning none. isEndPoint records that a start cell was hit. vertex_boolean marks
     * lit cells, setPattern marks cells joined after the start, and tempVertex is the cell the
     * trailing line starts from.
     */
    public class MyPatternView extends View {
        private float vertex_xaxis[], vertex_yaxis[], vertexWidth, vertexHeight,
                width, height, tx = -100, ty = -100, tempX, tempY, moveX, moveY, endX,
                endY, startX, startY;
        Bitmap bitmap, selected_circle, unselected_circle;
        private boolean[] vertex_boolean;
        private int tempVertex;
        private int[] setPattern;
        private boolean isEndPoint;
        boolean isReset;
        private Display display;
        private Paint paint;

        public MyPatternView(Context context) {
            super(context);


            // Blank 320x480 bitmap that onDraw paints first on every frame, underneath the
            // circles.
            bitmap = Bitmap
                    .createBitmap(320, 480, Bitmap.Config.ARGB_8888);
            selected_circle = BitmapFactory.decodeResource(getResources(),
                    R.drawable.onpwd);
            unselected_circle = BitmapFactory.decodeResource(getResources(),
                    R.drawable.offpwd);
            myCanvas = new Canvas(bitmap);
            display = getWindowManager().getDefaultDisplay();
            width = display.getWidth();
            height = display.getHeight();
            // Half the circle bitmap's size; adding it to a cell's top-left corner gives the
            // cell's centre, which is where lines start and end.
            vertexWidth = unselected_circle.getWidth() / 2;
            vertexHeight = unselected_circle.getHeight() / 2;


            // Left, middle and right columns sit at a quarter, a half and three quarters of the
            // display width, minus half the bitmap width, then shifted by -20, +10 and +30 px. For
            // example, width 1080 with a 100 px bitmap gives 200, 500 and 790, repeated for each
            // row.
            vertex_xaxis = new float[]{(width / 4 - vertexWidth) - 20,
                    (width / 2 - vertexWidth) + 10,
                    ((width / 2) + (width / 4)) - vertexWidth + 30,
                    (width / 4 - vertexWidth) - 20,
                    (width / 2 - vertexWidth) + 10,
                    ((width / 2) + (width / 4)) - vertexWidth + 30,
                    (width / 4 - vertexWidth) - 20,
                    (width / 2 - vertexWidth) + 10,
                    ((width / 2) + (width / 4)) - vertexWidth + 30};

            // Rows sit at height/8, height/8 + height/6 and height/4 + height/5, minus half the
            // bitmap height; for example, height 1920 with a 100 px bitmap gives 190, 510 and 814.
            vertex_yaxis = new float[]{height / 8 - vertexHeight,
                    height / 8 - vertexHeight, height / 8 - vertexHeight,
                    (height / 8) + (height / 6) - vertexHeight,
                    (height / 8) + (height / 6) - vertexHeight,
                    (height / 8) + (height / 6) - vertexHeight,
                    (height / 4) + (height / 5) - vertexHeight,
                    (height / 4) + (height / 5) - vertexHeight,
                    (height / 4) + (height / 5) - vertexHeight};

            // All zeros means no cell has yet been joined after the start cell.
            setPattern = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};

            // One flag per cell, nine, sized from the coordinate table so the two stay in step.
            vertex_boolean = new boolean[vertex_xaxis.length];
            /* initialise for paint */
            paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(draw_width);
        }


        /**
         * Hit-testing happens here rather than in onTouchEvent: each touch event only stores the
         * point and calls invalidate, and this redraw then decides which cell, if any, the point
         * falls on.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Keeps a reference to the canvas of the latest frame in macanvas.
            macanvas = canvas;
            canvas.drawBitmap(bitmap, 0, 0, paint);
            for (int i = 0; i < vertex_xaxis.length; i++) {
                canvas.drawBitmap(unselected_circle, vertex_xaxis[i], vertex_yaxis[i], paint);
            }
            // Before any start cell exists, a cell whose bitmap rectangle contains the touch point
            // becomes the start. It is stored in tempVertex, lit, appended to arrayList, and both
            // the line start and the trailing point are set to its centre.
            if (!isEndPoint) {
                for (int i = 0; i < 9; i++) {
                    if (tx >= vertex_xaxis[i]
                            && tx <= vertex_xaxis[i] + unselected_circle.getWidth()) {
                        if (ty >= vertex_yaxis[i]
                                && ty <= vertex_yaxis[i]
                                + unselected_circle.getHeight()) {
                            tempVertex = i;
                            vertex_boolean[i] = true;
                            isEndPoint = true;
                            startX = vertex_xaxis[i] + vertexWidth;
                            startY = vertex_yaxis[i] + vertexHeight;
                            tempX = vertex_xaxis[i] + vertexWidth;
                            tempY = vertex_yaxis[i] + vertexHeight;
                            System.out.println("adding here 1 ");
                            if (!arrayList.contains(i)) {
                                arrayList.add(i);
                            }
                        }

                    }
                    if (vertex_boolean[i]) {
                        canvas.drawBitmap(selected_circle, vertex_xaxis[i],
                                vertex_yaxis[i], paint);
                    } else {
                        canvas.drawBitmap(unselected_circle, vertex_xaxis[i],
                                vertex_yaxis[i], paint);
                    }
                }
            } else {
                // Once a start exists, each cell is tested again; only a cell that is neither
                // joined nor lit can extend the drawing.
                for (int i = 0; i < 9; i++) {
                    // a touched vertex skips drawing the trailing line to the finger
                    touchCheck:
                    {
                        if (tx >= vertex_xaxis[i]
                                && tx <= vertex_xaxis[i] + unselected_circle.getWidth()) {
                            if (ty >= vertex_yaxis[i]
                                    && ty <= vertex_yaxis[i]
                                    + unselected_circle.getHeight()) {
                                if (setPattern[i] == 0) {
                                    if (!vertex_boolean[i]) {
                                        // Takes the midpoint between the previous cell's and this
                                        // cell's top-left corners. If that exactly equals another
                                        // cell's position, that cell is joined first so it is not
                                        // skipped.
                                        float middleMagnetX = (vertex_xaxis[tempVertex] + vertex_xaxis[i])
                                                / 2;
                                        float middleMagnetY = (vertex_yaxis[tempVertex] + vertex_yaxis[i])
                                                / 2;

                                        for (int j = 0; j < 9; j++) {
                                            if ((middleMagnetX == vertex_xaxis[j])
                                                    && (middleMagnetY == vertex_yaxis[j])) {
                                                if (!arrayList.contains(j)) {

                                                    arrayList.add(j);
                                                }
                                                vertex_boolean[j] = true;
                                                setPattern[j] = 1;
                                                break;
                                            }
                                        }
                                        System.out.println("adding here 2 ");
                                        setPattern[i] = 1;
                                        vertex_boolean[i] = true;
                                        endX = vertex_xaxis[i] + vertexWidth;
                                        endY = vertex_yaxis[i] + vertexHeight;

                                        tempX = vertex_xaxis[i] + vertexWidth;
                                        tempY = vertex_yaxis[i] + vertexHeight;

                                        // The line now runs from the previous cell to this one,
                                        // and this cell becomes tempVertex for the next segment.
                                        startX = vertex_xaxis[tempVertex] + vertexWidth;
                                        startY = vertex_yaxis[tempVertex] + vertexHeight;
                                        tempVertex = i;
                                    }
                                }
                                // If the hit cell is not yet in the path, getMiddleSelection may
                                // put the in-between cell ahead of it, keeping the order start,
                                // middle, end. The result is compared by reference with the same
                                // literal the method returns.
                                if (!arrayList.contains(i)) {

                                    System.out.println("Locked getting data");
                                    if (getMiddleSelection(i) == "nodata") {
                                        arrayList.add(i);

                                    } else {
                                        vertex_boolean[Integer.parseInt(getMiddleSelection(i))] = true;
                                        arrayList.add(Integer.parseInt(getMiddleSelection(i)));
                                        arrayList.add(i);
                                        System.out.println("printing data");
                                    }
                                }
                                break touchCheck;
                            }
                        }
                        // Draws the trailing line from the last joined centre to the finger. This
                        // sets the paint to pale yellow, and it stays that colour for every later
                        // line, including the joining lines below.
                        moveX = tx;
                        moveY = ty;
                        paint.setColor(Color.rgb(255, 255, 204));
                        canvas.drawLine(tempX, tempY, moveX, moveY, paint);
                    }

                    // In this branch lit circles are drawn 25 px up and to the left of their slot,
                    // unlike in the first branch.
                    if (vertex_boolean[i]) {
                        canvas.drawBitmap(selected_circle,
                                vertex_xaxis[i] - 25, vertex_yaxis[i] - 25, paint);
                    } else {
                        canvas.drawBitmap(unselected_circle, vertex_xaxis[i],
                                vertex_yaxis[i], paint);
                    }
                }
            }
            // Joins consecutive cells of arrayList centre to centre to draw the path so far; this
            // needs at least two cells.
            int arraysize = arrayList.size();
            if (arraysize > 1) {
                for (int k = 0; k < arraysize - 1; k++) {
                    canvas.drawLine(vertex_xaxis[arrayList.get(k)] + vertexWidth, vertex_yaxis[arrayList.get(k)] + vertexHeight, vertex_xaxis[arrayList.get(k + 1)] + vertexWidth, vertex_yaxis[arrayList.get(k + 1)] + vertexHeight, paint);
                }
            }
        }

        /**
         * Called when the finger lifts after a start cell was hit. Builds lock_data, counts the
         * drawing, and acts according to the mode. It then always clears the drawing state, so the
         * next touch starts on an empty grid.
         */
        private void reset() {
            System.out.println("<<< check inside reset 0");
            lock_data = "";
            // Each index is shifted by one; for example, arrayList [0, 4, 8] gives lock_data
            // "159".
            for (int i = 0; i < arrayList.size(); i++) {
                temparrayList.add(arrayList.get(i) + 1);
                lock_data = lock_data + (arrayList.get(i) + 1);

            }

            System.out.println("Locked data");


            temparrayList.clear();
            entered_times++;


            // In modes 1 and 3 the first drawing must be longer than 3 characters, which means at
            // least four cells, or the counter goes back to 0 with a toast. Any other mode
            // compares the drawing with the stored pattern.
            if (entered_times == 1) {
                System.out.println("<<< check inside reset entered time == 1");
                if (CURRENT_STATUS == 1 || CURRENT_STATUS == 3) {

                    System.out.println("<<< check inside reset if entered status == 1 || 3");
                    entered_pin_1 = lock_data;
                    if (entered_pin_1.length() > 3) {
                        System.out.println("<<< check inside reset redraw your lock");
                        login_pattern_text.setText("Redraw your lock pattern");
                    } else {
                        System.out.println("<<< check inside reset else");
                        entered_times = 0;
                        Toast.makeText(getApplicationContext(), "Drag upto to 4 circle to set your pattern.", Toast.LENGTH_LONG).show();
                    }


                } else {
                    System.out.println("<<< check inside reset main else just before gonext");


                    System.out.println("Current pattern check");
                    // On a match goNext leaves the screen. On a mismatch the counter returns to 0,
                    // so the next drawing is again checked as a first attempt.
                    if (dataBaseHandler.getPattern().equals(lock_data)) {
                        System.out.println("<<< check inside reset inside gonext loop");
                        goNext();
                    } else {
                        entered_times = 0;
                        Toast.makeText(getApplicationContext(), "" + getResources().getString(R.string.pindi_wrongattempt), Toast.LENGTH_LONG).show();

                    }

                }
            }
            // Reached after a first drawing has been accepted. The second drawing has no length
            // check of its own, but it has to equal the first, which passed that check.
            if (entered_times == 2) {
                entered_pin_2 = lock_data;

                System.out.println("Current entered_pin_1");
                System.out.println("Current entered_pin_2");

                if (entered_pin_1.equals(entered_pin_2)) {
                    goNext();
                } else {

                    // On a mismatch both drawings are discarded and the prompt asks for the
                    // pattern from the beginning.
                    entered_times = 0;
                    entered_pin_1 = "";
                    entered_pin_2 = "";
                    Toast.makeText(getApplicationContext(), "Password dont match", Toast.LENGTH_LONG).show();
                    login_pattern_text.setText("" + getResources().getString(R.string.pindi_drawyourlockpattern));

                }

            }
            // -100 places every stored point off the grid, so the next redraw hits no cell and
            // draws no stale trailing line.
            moveX = moveY = tempX = tempY = startX = startY = endX = endY = -100;
            arrayList.clear();

            setPattern = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
            isEndPoint = false;
            // The flags are cleared in place because the array's length is fixed at nine.
            for (int i = 0; i < vertex_boolean.length; i++) {
                vertex_boolean[i] = false;
            }
        }

        /**
         * Returns false as soon as the lengths differ or any position holds a different entry;
         * otherwise returns true.
         */
        private boolean isPass() {
            int arraySizeMatch = matchList.size();
            int arraySizePass = arrayList.size();
            if (arraySizePass != arraySizeMatch) {
                return false;
            }
            for (int i = 0; i < arraySizeMatch; i++) {
                if (matchList.get(i) != arrayList.get(i)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Only stores the point; whether it lands on a cell is decided in the onDraw that follows
         * invalidate.
         */
        private void touchStart(float x, float y) {
            tx = x;
            ty = y;

        }

        private void touchMove(float x, float y) {
            tx = x;
            ty = y;
        }

        /**
         * Only a gesture that hit a start cell is evaluated. The point is moved off the grid
         * before reset so the final redraw joins nothing new.
         */
        private void touchUp() {
            System.out.println("On Touch Up " + isEndPoint);
            if (isEndPoint) {
                tx = -100;
                ty = -100;

                reset();

                invalidate();
            }
        }

        /**
         * ACTION_CANCEL is handled like a lift, so an interrupted drawing is still evaluated.
         * Returning true for every event keeps the rest of the gesture coming to this view.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStart(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchMove(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    touchUp();
                    invalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    System.out.println("In To action can");
                    touchUp();
                    invalidate();
                    break;
            }
            return true;
        }
    }

    /**
     * Turns the pattern_enable flag on in every mode. Mode 2 then leaves through
     * Utils.launchActivity. Modes 1 and 3 save the first drawing as the new pattern and set lock
     * type 1, which still runs after finish() because finish does not end this method.
     */
    public void goNext() {
        System.out.println("Current Go Next " + CURRENT_STATUS);
        // In mode 2, entered_pin_1 is never assigned, but store_pin is only written out in modes 1
        // and 3.
        store_pin = entered_pin_1;
        setpatternEnabele(true);
        System.out.println("<<<<<get current status is  " + CURRENT_STATUS);
        if (CURRENT_STATUS == 2) {
            finish();
            Utils.launchActivity(PasswordActivity.this);
        }

        if (CURRENT_STATUS == 1 || CURRENT_STATUS == 3) {
            // The pattern is written through a newly built DataBaseHandler, while the lock type
            // below goes through the instance obtained in onCreate.
            new DataBaseHandler(getApplicationContext()).setPattern(store_pin);
            finish();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.pass_reset_sucessfully), Toast.LENGTH_LONG).show();
            dataBaseHandler.setLockType(1);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Stores "on" or "off" under the key pattern_enable in a private preferences file of the same
     * name; commit writes synchronously before returning.
     */
    public void setpatternEnabele(boolean enable) {
        SharedPreferences preferences = getSharedPreferences("pattern_enable", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (enable) {
            editor.putString("pattern_enable", "on");
        } else {
            editor.putString("pattern_enable", "off");
        }
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
