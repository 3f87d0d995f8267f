/*
 * Draws a 3x3 pattern grid and turns gestures into strings of cell numbers 1 to 9, such as "1235".
 * Depending on mode and the state field, a released pattern is either entered twice and stored in
 * the static savedPattern, or handed to the Callback for checking; input is locked for 30 seconds
 * after more than five failures. onDraw computes the layout once and then paints. onTouchEvent
 * updates selection and state and asks for redraws, while RedrawTask and LockoutTimer change them
 * later from other threads. Forgot and home hotspots at the top lead to the reset dialogs and the
 * home screen.
 */
package com.cyrelio.tools.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.photo.thumbnail.ArrayUtils;
import com.a.photo.zoom.BitmapLoader;
import com.cyrelio.applock.R;
import com.cyrelio.applock.help.HelpText;
import com.cyrelio.applock.loader.AppSettings;
import com.cyrelio.applock.view.ViewForgetActivity;
import com.cyrelio.tools.media.CanvasDrawer;
import com.cyrelio.tools.util.RectUtils;
import com.cyrelio.tools.util.ScreenUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class PatternLockView extends View {

	Context context;
	/**
	 * Index into messages for the prompt line. Setting a pattern moves it from 3 or 5 to 4 and
	 * then to 6, and a failed check sets it to 1.
	 */
	int state;
	private String[] messages;
	private CanvasDrawer canvasHelper;
    /**
     * Edge of the square the grid is laid out in. onDraw sets both this and height to the shorter
     * side of the view.
     */
    private float side;
    private float height;
    /**
     * Touch radius of a cell, 9% of side. It is also the radius of the selection ring, and dots
     * are drawn at a quarter of it.
     */
    private float cellRadius;
    private Paint fillPaint;
    private Paint linePaint;
    private Paint errorPaint;
    private Paint warnPaint;
    private Paint dotPaint;
    /**
     * Grid cells by row and column, filled in by onDraw. Their indices run 1 to 9, row by row.
     */
    private GridPos[][] cells;
    /**
     * Cells of the current gesture, in the order they were reached.
     */
    private List<GridPos> selected;
    /**
     * Cleared by resetState so that the next onDraw recomputes the cell positions.
     */
    private boolean layoutReady;
    /**
     * Finger position that the trailing line is drawn to while drawingTail is set.
     */
    private float tailX, tailY;
    /**
     * Set once the gesture reaches a cell and cleared on release. Until it is set, moves select
     * nothing.
     */
    private boolean touching;
    private boolean drawingTail;
    /**
     * False during a lockout or after a pattern is confirmed. Grid touches are then ignored,
     * though the hotspots still respond.
     */
    boolean enabled;
    Callback listener;
    /**
     * Failed checks since the last lockout. LockoutTimer sets it back to 0.
     */
    int failCount;
    /**
     * Wall-clock end of the lockout in milliseconds, or 0 when not locked. onDraw shows the
     * seconds left.
     */
    long lockUntil;
    /** Made on the first scheduled clear, and let go when the view leaves its window. */
    private Timer timer;
    private TimerTask clearTask = null;
    private BitmapLoader centerImage;
    /**
     * Hit area of the forgot text: left, top, text width and a 16dp height. It is computed on the
     * first draw.
     */
    private int[] forgetBounds;
    /**
     * Hit area of the home icon, computed on the first draw that shows the icon.
     */
    private int[] homeBounds;
    /**
     * Shared by every instance and loaded only while it is still null.
     */
    private static BitmapLoader homeIcon;
    private int mode;
    /**
     * Pattern confirmed most recently by any instance. It is read by reportPassword and
     * ResetEmailConfirmListener.
     */
    static String savedPattern;
    private boolean forgetEnabled;
    /**
     * First entry of a new pattern, which the second entry must match.
     */
    private String confirmPattern;
    
    public PatternLockView(Context context, int mode, Callback listener) {
        super(context);
       
        this.context = context;
        this.listener = listener;
        enabled = true;
        cells = new GridPos[3][3];
        selected = new ArrayList<GridPos>();
        canvasHelper = new CanvasDrawer();
        fillPaint = new Paint();
        fillPaint.setColor(Color.BLACK);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        linePaint = new Paint();
        linePaint.setColor(Color.BLACK);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        errorPaint = new Paint();
        errorPaint.setStyle(Paint.Style.STROKE);
        errorPaint.setAntiAlias(true);
        warnPaint = new Paint();
        warnPaint.setStyle(Paint.Style.STROKE);
        warnPaint.setAntiAlias(true);
        dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.STROKE);
        dotPaint.setAntiAlias(true);
        // Prompt texts indexed by state. Index 2 is empty.
        messages = new String[] {
        		HelpText.loadText(context, R.string.ID_47),
        		HelpText.loadText(context, R.string.ID_48),
        		"",
        		HelpText.loadText(context, R.string.ID_49),
        		HelpText.loadText(context, R.string.ID_50),
        		HelpText.loadText(context, R.string.ID_51),
        		HelpText.loadText(context, R.string.ID_52)
        		};
        this.mode = mode;
        // Modes 0 and 3 start at state 3, so the first release is taken as the first entry of a
        // new pattern rather than checked.
        if (mode == 0 || mode == 3)
        	state = 3;
        
        if (homeIcon == null)
        	homeIcon = new BitmapLoader(context, R.drawable.button_home);
        // Mode 4 starts the forgot-password flow at once.
        if (mode == 4)
        	showForgotDialog();
    }

    /**
     * Returns the first cell, in row order, whose centre is closer than cellRadius to the touch
     * point, with the point truncated to whole pixels. Returns null if no cell is that close.
     */
    private GridPos findCellAt(float x, float y) {
    	GridPos cell;
        for (int i = 0; i < cells.length; i++) {
          for (int j = 0; j < cells[i].length; j++) {
          	cell = cells[i][j];
              if (Math.sqrt((cell.posX - (int)x) * (cell.posX - (int)x) + (cell.posY - (int)y) * (cell.posY - (int)y)) < cellRadius)
                  return cell;
          }
        }
        return null;
    }
    
	/**
	 * Builds the email dialog from view_password_edit, showing only its first field. Modes 0 and 2
	 * ask for an address to set, and mode 2's message names the stored email. Other modes name the
	 * stored email, and mode 1 alone adds a button that opens ForgotWarningClickListener. The
	 * negative button passes the typed text to ResetEmailClickListener.
	 */
	public static void showPasswordDialog(Context context, int mode, final Callback listener) {
    	
    	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	RelativeLayout v = (RelativeLayout)inflater.inflate(R.layout.view_password_edit, null);
    	
    	TextView title = (TextView)v.findViewById(R.id.title);
    	TextView message = (TextView)v.findViewById(R.id.message);
    	TextView textView1 = (TextView)v.findViewById(R.id.textview1);
    	TextView textView2 = (TextView)v.findViewById(R.id.textview2);
    	EditText editText1 = (EditText)v.findViewById(R.id.edittext1);
		EditText editText2 = (EditText)v.findViewById(R.id.edittext2);
    	 
    	
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (mode == 0 || mode == 2) {
        	if (mode == 0) {
        		title.setText(R.string.ID_56);
        		message.setText(R.string.ID_57);
        	}else {
        		title.setText(R.string.ID_180);
        		message.setText(HelpText.loadText(context, R.string.ID_181) +
						AppSettings.getEmail(context)
						+ HelpText.loadText(context, R.string.ID_182));
        	}
        	
        	textView1.setText(R.string.ID_58);
        }else {		//Enter the email address if the password is mistaken
        	title.setText(R.string.ID_53);
         	message.setText(HelpText.loadText(context, R.string.ID_183) +
					AppSettings.getEmail(context)
					+ HelpText.loadText(context, R.string.ID_184));
        	textView1.setText(R.string.ID_185);
        }
        
        textView2.setVisibility(View.GONE);
        editText2.setVisibility(View.GONE);
        
        builder.setView(v)
               .setNegativeButton(R.string.ID_14, new ResetEmailClickListener(editText1, mode, context, listener));
		if (mode == 1)
			builder.setPositiveButton(R.string.ID_170, new ForgotWarningClickListener(context, listener));
        AlertDialog dialog = builder.show();
        
        // In mode 0 the back key cannot cancel the dialog. The code also writes false into the
        // private mShowing field of the dialog's superclass by reflection, and any failure there
        // is only printed.
        if (mode == 0) {
        /*防止按能键关闭此对话框*/
        	dialog.setCancelable(false); 
        	try { 
        		Field field = dialog.getClass().getSuperclass() 
        				.getDeclaredField("mShowing"); 
        		field.setAccessible(true); 
        		field.set(dialog, false); 
        	} catch (Exception e) { 
        		e.printStackTrace(); 
        	} 
        }
    }
    
    /**
     * Draws each cell by its state: a small dot when unselected, a ring plus a dot when selected,
     * and the same in the error colour when in error. It then joins the selected cells in order
     * and adds a tail to the finger. If any cell is in error, the lines use the error colour too.
     */
    private void drawPattern(Canvas canvas) {
    	boolean err = false;
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
            	GridPos cell = cells[i][j];
            	if (cell.state == 0) {
                	dotPaint.setColor(Color.BLACK);
                	dotPaint.setStyle(Paint.Style.FILL);
                	canvas.drawCircle(cell.posX, cell.posY, cellRadius / 4, dotPaint);
            	}else if (cell.state == GridPos.CELL_SELECTED) {
                	errorPaint.setColor(Color.BLACK);
                	errorPaint.setStyle(Paint.Style.STROKE);
                	canvas.drawCircle(cell.posX, cell.posY, cellRadius, errorPaint);
                	errorPaint.setColor(Color.BLACK);
                	errorPaint.setStyle(Paint.Style.FILL);
                	canvas.drawCircle(cell.posX, cell.posY, cellRadius / 4, errorPaint);
            	}else if (cell.state == GridPos.CELL_ERROR) {
                	errorPaint.setColor(0xffea0945);
                	errorPaint.setStyle(Paint.Style.STROKE);
                	canvas.drawCircle(cell.posX, cell.posY, cellRadius, errorPaint);
                	errorPaint.setColor(0xffea0945);
                	errorPaint.setStyle(Paint.Style.FILL);
                	canvas.drawCircle(cell.posX, cell.posY, cellRadius / 4, errorPaint);
                	err = true;
            	}
            }
        }
        if (err) {
        	fillPaint.setColor(0xffea0945);	//红色
        	linePaint.setColor(0xffea0945);
        }else {
        	fillPaint.setColor(Color.BLACK);	//black
        	linePaint.setColor(Color.BLACK);
        }
        
        if (this.selected.size() > 0) {
        	GridPos pos = this.selected.get(0);
            GridPos pos2;
        	for (int i=1; i < this.selected.size(); i ++) {
            	pos2 = this.selected.get(i);
            	drawSegment(pos, pos2, canvas, linePaint);
            	pos = pos2;
            }
            if (this.drawingTail)
            	drawSegment(pos, new GridPos(tailX, tailY, -1), canvas, linePaint);
        }
    }
    
    /**
     * Shortens the line by cellRadius/4 at each end so that it meets the dots' edges. For example,
     * from (0,0) to (300,0) with cellRadius 80 gives l = 300 and xx = 20, so the line runs from x
     * = 20 to x = 280.
     */
    private void drawSegment(GridPos from, GridPos to, Canvas canvas, Paint p) {
    	double l = Math.sqrt(Math.abs((double)from.posX - to.posX) * Math.abs((double)from.posX - to.posX) + Math.abs((double)from.posY - to.posY) * Math.abs((double)from.posY - to.posY));
    	float xx = (float)((to.posX - from.posX) * cellRadius / 4 / l);
    	float yy = (float)((to.posY - from.posY) * cellRadius / 4 / l);
    	canvas.drawLine(from.posX + xx, from.posY + yy, to.posX - xx, to.posY - yy, p);
    }
    
    /**
     * Passes savedPattern and the given string to the callback. The calls in this package pass an
     * email address as that string.
     */
    static void reportPassword(String password, final Callback listener) {
		listener.onResult(PatternLockView.savedPattern, password);
    }
    
    /**
     * Each cell is reset to state 0 before the list is emptied, so no ring stays drawn once the
     * selection is gone.
     */
    final void clearSelection() {
        for (GridPos cell : selected)
        	cell.state = 0;
        this.selected.clear();
    }

	/**
	 * Joins the indices of the selected cells in touch order. For example, cells 1, 2, 3 and 5
	 * give "1235"; an empty selection gives "".
	 */
	private String getPattern() {
		StringBuffer patternBuffer = new StringBuffer();
		for (GridPos cell : selected) {
			int index = cell.index;
			patternBuffer.append(index);
		}
		return patternBuffer.toString();
	}

	/**
	 * If more than an hour (3,600,000 ms) has passed since resetPasswordTime, which
	 * ResetRequestListener stores after a successful request, the user is asked whether to send a
	 * reset to the stored email. Otherwise the code goes straight to the mode 1 email dialog. With
	 * no stored time the default of 0 makes the difference huge, so the question is asked.
	 */
	private void showForgotDialog() {
		long t = System.currentTimeMillis() - this.context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getLong("resetPasswordTime", 0L);
		if (t > 60*60*1000)
			new AlertDialog.Builder(this.context)
					.setTitle(R.string.ID_53)
					.setMessage(
							HelpText.loadText(context, R.string.ID_80) + "\n"
									+ AppSettings.getEmail(context) + " ?")
					.setNegativeButton(R.string.ID_81,
							new ForgotRetryListener(this))
					.setPositiveButton(R.string.ID_12, null).show();			
		else	//一个小时以内，不要超过一次
			showPasswordDialog(context, 1, listener);
	}

    /**
     * Returns to the default prompt and makes the next onDraw recompute the layout.
     */
    public final void resetState() {
    	state = 0;
    	layoutReady = false;
    }
    
    /**
     * Cancels any pending clear and redraws at once so the current states show. It then empties
     * the selection after delay ms, on a Timer created on first use.
     */
    public final void scheduleClear(int delay) {
    	if (clearTask != null)
    		clearTask.cancel();
    	postInvalidate();
		clearTask = new RedrawTask(this);
		if (timer == null)
			timer = new Timer();
    	timer.schedule(clearTask, delay);
    }

    @Override
    protected void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    	// ends the timer's thread; a view shown again makes a new timer
    	if (timer != null) {
    		timer.cancel();
    		timer = null;
    	}
    }
    
    /**
     * The drawable is cast to BitmapDrawable, so it must be one. forgetEnabled lets the forgot
     * text show and respond in mode 2.
     */
    public final void setIcon(Drawable drawable, boolean forgetEnabled) {
    	BitmapDrawable bd = (BitmapDrawable)drawable;
    	centerImage = new BitmapLoader(bd);
    	this.forgetEnabled = forgetEnabled;
    }
    
    /**
     * Marks every selected cell as an error so it draws in the error colour, then clears the
     * selection one second later.
     */
    public final void showError() {
    	Iterator iterator = selected.iterator();
    	GridPos cell;
    	while (iterator.hasNext()) {
    		cell = (GridPos)iterator.next();
    		cell.state = GridPos.CELL_ERROR;
    	}
    	scheduleClear(1000);
    }

    /**
     * Draws the pattern grid and its labels.
     * 
     * 1    2   3
     * 
     * 4    5　  6
     * 
     * 7    8   9
     */
    @Override
    public final void onDraw(Canvas canvas) {
        // In landscape, the square takes the height, shifted right by 35% of the width and up by
        // 20% of the height. In portrait it takes the width and is centred vertically. For
        // example, 1600x900 gives xo = 560, yo = -180 and side = 900.
        if (!layoutReady) {
	        this.side = this.getWidth();
	        this.height = this.getHeight();
	        float xo = 0, yo = 0;
	        if (this.side > this.height) {
		        xo = this.side * 0.35f;
		        yo = - this.height * 0.2f;
		        this.side = this.height;
	        } else {
		        yo = (this.height - this.side) / 2;
		        this.height = this.side;
	        }
	        
	        // Cell centres lie spacing apart around (side/2, 0.68*height). For example, with side
	        // 900 and a 25dp gap of 75px, spacing is 300 - 75 = 225 and cellRadius is 81.
	        float gap = ScreenUtils.dpToPx(25);
	        float spacing = this.side / 3.0f - gap;
	        float dx = this.side / 2.0f;
	        float dy = this.height * 0.68f;
	        this.cellRadius = this.side * 0.09f;
	        // Indices run 1 to 9, row by row. onTouchEvent derives the row and column of a skipped
	        // cell from them.
	        cells[0][0] = new GridPos(xo + dx - spacing, yo + dy - spacing, 1);
	        cells[0][1] = new GridPos(xo + dx, yo + dy - spacing, 2);
	        cells[0][2] = new GridPos(xo + dx + spacing, yo + dy - spacing, 3);
	        cells[1][0] = new GridPos(xo + dx - spacing, yo + dy, 4);
	        cells[1][1] = new GridPos(xo + dx, yo + dy, 5);
	        cells[1][2] = new GridPos(xo + dx + spacing, yo + dy, 6);
	        cells[2][0] = new GridPos(xo + dx - spacing, yo + dy + spacing, 7);
	        cells[2][1] = new GridPos(xo + dx, yo + dy + spacing, 8);
	        cells[2][2] = new GridPos(xo + dx + spacing, yo + dy + spacing, 9);
	        this.linePaint.setStrokeWidth(this.cellRadius / 6.0f);
	        this.errorPaint.setStrokeWidth(this.cellRadius / 6.0f);
	        this.warnPaint.setStrokeWidth(this.cellRadius / 6.0f);
	        this.dotPaint.setStrokeWidth(this.cellRadius / 9.0f);
	        layoutReady = true;
        }
        canvasHelper.setCanvas(canvas);
        canvasHelper.setColor(Color.WHITE);
        canvasHelper.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        canvasHelper.setColor(Color.BLACK);
        canvasHelper.setTextSize(ScreenUtils.dpToPx(16));
        // In mode 1, or in mode 2 when setIcon enabled it, the forgot text is drawn near the top,
        // right-aligned 12dp inside the square's edge. Its hit area is stored only once.
        if (this.mode == 1 || (this.mode == 2 && this.forgetEnabled)) {
        	String forgotText = HelpText.loadText(context, R.string.ID_53);
        	if (forgetBounds == null) {
	        	forgetBounds = new int[4];
	        	forgetBounds[0] = (int)(side - ArrayUtils.getTextWidth(canvasHelper.getPaint(), forgotText) - ScreenUtils.dpToPx(12));
	        	forgetBounds[1] = (int)(height * 0.05f);
	        	forgetBounds[2] = ArrayUtils.getTextWidth(canvasHelper.getPaint(), forgotText);
	        	forgetBounds[3] = ScreenUtils.dpToPx(16);
        	}
        	canvasHelper.drawText(forgotText, forgetBounds[0], forgetBounds[1], 0);
        }
    	/*  副图标  */
    	if (centerImage != null) {
	    	// The icon is a square one sixth of side, centred horizontally at 40% of the height.
	    	int iconLength = (int)(this.side / 6);
	    	int iconx = (int)(this.side / 2.0f) - iconLength / 2;
	    	int icony = (int)(this.height * 0.40f) - iconLength / 2;
	    	canvasHelper.drawBitmap(centerImage, iconx, icony, iconLength, iconLength);
    	}
        /*  Home图标  */
    	if (this.mode == 1 || this.mode == 2 || this.mode == 4) {
        	if (homeIcon != null) {
            	int x = ScreenUtils.dpToPx(16);
            	int y = ScreenUtils.dpToPx(16);
            	int w = ScreenUtils.dpToPx(22);
            	canvasHelper.drawBitmap(homeIcon, x, y, w, w);
	        	if (homeBounds == null) {
		        	homeBounds = new int[4];
		        	homeBounds[0] = 0;
		        	homeBounds[1] = 0;
		        	homeBounds[2] = x + ( x + w );
		        	homeBounds[3] = y + w + y;
	        	}
        	}
    	}
        
        canvasHelper.setTextSize(ScreenUtils.dpToPx(16));
        // During a lockout, the remaining whole seconds replace the prompt. For example, 12,800 ms
        // left shows 12.
        if (lockUntil > 0) {
        	canvasHelper.drawCenteredText(HelpText.loadText(context, R.string.ID_54)
					+ ((lockUntil - System.currentTimeMillis()) / 1000)
					+ HelpText.loadText(context, R.string.ID_55),
        			this.side / 2, this.height * 0.60f - 20);
        }else
        	canvasHelper.drawCenteredText(messages[state], this.side / 2, this.height * 0.60f - 20);
        this.drawPattern(canvas);
    }
    
    /**
     * On a press, the two hotspots are checked first, so they work even while the grid is
     * disabled. After that the gesture is followed, and on release the pattern is handled as the
     * state requires.
     */
    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();
		// In mode 2 with forgetEnabled, this opens ViewForgetActivity as a new task and starts
		// DelayedNotifier; otherwise it starts the forgot dialogs.
		if (action == MotionEvent.ACTION_DOWN && forgetBounds != null && RectUtils.contains(x, y, forgetBounds[0], forgetBounds[1], forgetBounds[2], forgetBounds[3])) {
			if (this.mode == 2 && this.forgetEnabled) {
				Intent intent = new Intent(context, ViewForgetActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				new DelayedNotifier(this).start();
			} else
				this.showForgotDialog();
			return true;
		} else if (action == MotionEvent.ACTION_DOWN && homeBounds != null
				&& RectUtils.contains(x, y, homeBounds[0], homeBounds[1], homeBounds[2],
						homeBounds[3])) {
			// Sends the user to the home screen.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			context.startActivity(intent);
			return true;
		}
		
        if (!this.enabled) {
        	return false;
        }
        
        GridPos cell = null;
        boolean released = false;
        drawingTail = false;
	    switch (action) {
	    // A press cancels any pending delayed clear and starts a fresh selection. The gesture only
	    // counts once it lands on a cell.
	    case MotionEvent.ACTION_DOWN:
	    	if (clearTask != null) {
	    		clearTask.cancel();
	    		clearTask = null;
	    	}
	    	clearSelection();
			cell = findCellAt(x, y);
			if (cell != null)
				touching = true;
			break;

		// Off the cells, a tail follows the finger. A gesture that began between cells starts at
		// the first cell it enters.
		case MotionEvent.ACTION_MOVE:
			cell = findCellAt(x, y);
			if (touching) {
				if (cell == null) {
					drawingTail = true;
					tailX = x;
					tailY = y;
				}
			} else if (cell != null)
				touching = true;
			break;
			
		case MotionEvent.ACTION_UP:
			findCellAt(x, y);
			released = true;
			touching = false;
			break;
	    }
	    
	    // A cell already in the list is never added twice. If more than two cells are selected and
	    // it is not the last one, only a tail to the finger is drawn.
	    if (!released && touching && cell != null) {
	    	boolean already = false;
	    	if (this.selected.contains(cell))
	    		already = true;
	    	boolean invalid = false;
	    	if (already) {
	    		if (selected.size() > 2 &&
	    			(this.selected.get(selected.size() - 1).index != cell.index))
	    			invalid = true;
	    		else
	    			already = true;
	    	}
	    	if (invalid) {
	    		drawingTail = true;
	    		tailX = x;
	    		tailY = y;
	    	}else if (!already) {
	    		cell.state = GridPos.CELL_SELECTED;
		    	if (this.selected.size() > 0) {
			    	GridPos last = this.selected.get(this.selected.size() - 1);
			    	int dColumn = Math.abs(last.column() - cell.column());
			    	int dRow = Math.abs(last.row() - cell.row());
			    	int index = cell.index;
			    	int lastIndex = last.index;
			    	// A straight jump over a cell (same row, same column or a two-step diagonal)
			    	// selects the skipped cell first. Its index is the average of the two, so 1
			    	// and 9 give 5, at row (5-1)/3 = 1 and column (5-1)%3 = 1. A jump such as 1 to
			    	// 6 passes the first test but not the second, so nothing is added.
			    	if ((dColumn > 1 || dRow > 1) &&
	    				(dColumn == 0 || dRow == 0 || dColumn == dRow)) {	//是首尾跳过，并非是非法跳过的
	    				//略过头部与尾部
			    		GridPos outside;
			    		outside = cells[((index + lastIndex)/2 - 1) / 3][((index + lastIndex)/2 - 1) % 3];
	    				// A skipped cell that is already selected is not added again.
	    				if (outside.state != GridPos.CELL_SELECTED) {
		    				outside.state = GridPos.CELL_SELECTED;
		    				this.selected.add(outside);
	    				}
	    			}
		    	}
		    	this.selected.add(cell);
	    	}
	    }
		
	    if (released) {
	    	// A release with fewer than two cells is discarded, and with no listener nothing more
	    	// happens.
	    	if (selected.size() <= 1) {
	    		this.clearSelection();
	    	}else if (listener != null) {	    		
		    	// When setting a new pattern, the first entry is kept in confirmPattern and state
		    	// 4 asks for it again.
		    	if (this.state == 3 || this.state == 5) {
				    	this.state = 4;
				    	confirmPattern = getPattern();
				    	clearSelection();
		    	}else if (this.state == 4) {
		    		// A matching second entry is stored in savedPattern and input stops. Mode 0
		    		// then asks for an email, while other modes report the stored email at once.
		    		if (this.confirmPattern.equals(getPattern())) {
		    			this.state = 6;

						savedPattern = getPattern();
						clearSelection();
		    			enabled = false;

		    			postInvalidate();
		    			if (this.mode == 0) {
		    				showPasswordDialog(this.context, 0, listener);
		    			} else {
			    			reportPassword(AppSettings.getEmail(context), listener);
		    			}
		    		}else {
		    			// A mismatch goes to state 5, which takes the next release as a new first
		    			// entry, and tells the listener through onStart.
		    			this.state = 5;
		    			this.listener.onStart();
		    			clearSelection();
		    		}
		    	}else {
		    		
		    		// Other states have the listener check the attempt. A false answer counts a
		    		// failure and shows prompt 1.
		    		if (!listener.onMessage(0, getPattern())){
		    			this.state = 1;
		    			
		    			this.failCount ++;
		    		}
		    		// The sixth failure (count above 5) disables input for 30,000 ms. LockoutTimer
		    		// then counts down and restores input and the count.
		    		if (this.failCount > 5) {	//错误超过5次
		    			enabled = false;
		    			this.lockUntil = System.currentTimeMillis() + 30000;
		    			
		    			new LockoutTimer(this).start();
		    		}
		    	}
	    	}
	    }
	    // Every event that reaches this point redraws the view and is consumed.
	    postInvalidate();
	    return true;
    }
}
