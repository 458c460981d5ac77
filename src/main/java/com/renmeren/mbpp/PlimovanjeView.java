/*
 * Draws a tide chart on an Android view. It shows a bordered plot of the height series with axis
 * ticks and labels, dots for the high and low points and the current value, and a text column with
 * the current height, date, weekday and sunrise and sunset times. It also draws a moon-phase image
 * and a list of high and low tide times. Callers fill state through setters that only store
 * values; onMeasure records the size, and each onDraw reads all of it. Date and moon phase must be
 * set before the first draw, since onDraw dereferences both.
 */
package com.renmeren.mbpp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;
import com.renmeren.mbpp.util.Float11;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PlimovanjeView extends View {
	
    // Format used to format numbers in the graph (just 2 decimals)
	private static DecimalFormat format = new DecimalFormat(".##");
    
    // XData and YData should have the same length
    private double[] xData, yData;
    
    /**
     * Each label xTicksLabels[i] is drawn at xTicksLabelsPos[i], so these two arrays keep the same
     * length.
     */
    private double[] xTicks, xTicksLabelsPos;
    private String[] xTicksLabels;

    private int xTickStep, tickLength, xDec, yDec;
    private double yTickStep, yTicksLabelStep;
    private double[] yTicks;
    private String[] yTicksLabels;
    /**
     * Data ranges that toScreenX and toScreenY map onto the chart rectangle; each max must differ
     * from its min, or the scale factor is not finite.
     */
    private double xMinValue, xMaxValue, yMinValue, yMaxValue;
    
    /**
     * onDraw reads entries 0 to numHighLow-1 of all three arrays, so each must hold at least
     * numHighLow entries.
     */
    private double[] heightHighLow, timeHighLow;
    private String[] hhmmHighLow;
    private int numHighLow;
    /**
     * Point drawn as a green dot with its value rounded to one decimal; the same rounded value
     * feeds the height line of the text column.
     */
    private double currentTime, currentValue;
    private Calendar vzhodzahod;
    
    private Bitmap moonNew;
    private Bitmap moonWaxingCrescent;
    private Bitmap moonFirstQuarter;
    private Bitmap moonWaxingGibbous;
    private Bitmap moonFull;
    private Bitmap moonWaningGibbous;
    private Bitmap moonThirdQuarter;
    private Bitmap moonWaningCrescent;
	/**
	 * Sunrise and sunset strings, recomputed at the start of every onDraw for the current date.
	 */
	String vzhod;
	String zahod;
	
	public Calendar getVzhodzahod() {
		return vzhodzahod;
	}
	
	public void setVzhodzahod(Calendar vzhodzahod) {
		this.vzhodzahod = vzhodzahod;
	}
	
	/**
	 * onDraw reads this for the sun times and the weekday name, so it must be non-null before the
	 * view draws.
	 */
	Date datum;
	
    int w;

	int h;
	
	public Date getDatum() {
		return datum;
	}

	public void setDatum(Date datum) {
		
		this.datum = datum;
	}
	
	// main dimension structures
    protected int height;
    protected int width;

    protected int xEndChart;
    protected int yEndChart;

    protected int chartHeight;
    protected int chartWidth;
    
    /**
     * Sizes taken from the measure specs in onMeasure; onDraw uses each minus one as width and
     * height.
     */
    private int mWidth, mHeight;
	Paint hourPaint; 
	Paint graphPaint;
	Paint labelPaint;
	String moonPhase;
    /**
     * EEEE gives the full weekday name in the default locale.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
    public String datumPrikaza;
	
    public String getMoonPhase() {
		return moonPhase;
	}

	public void setMoonPhase(String moonPhase) {
		this.moonPhase = moonPhase;
	}

	private int leftMargin;
	private int topMargin;
	private int rightMargin;
	private int bottomMargin;
        
	// axes origin
	private double XAxisCrossesYAxisAt;
	private double YAxisCrossesXAxisAt;
	
	/**
	 * Extra horizontal offset, in pixels, of the current-value label from its dot.
	 */
	protected final int radius = 3;


    /**
     * All three constructors create the paints first and then call init, which loads the moon
     * bitmaps and resets margins, ranges, demo data and tick settings.
     */
    public PlimovanjeView(Context context) {
		super(context);
	    hourPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    graphPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    setFocusable(true);
	    init();
	}
    
    public PlimovanjeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	    hourPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    graphPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    setFocusable(true);
	    init();
	}
	
	public PlimovanjeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	    hourPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    graphPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	    setFocusable(true);
	    init();

	}
	
	/**
	 * Margins are in pixels; they take effect on the next onDraw, which recomputes the chart size
	 * from them.
	 */
	public void setMargins(int left, int top, int right, int bottom){
		leftMargin = left;
		topMargin = top;
		rightMargin = right;
		bottomMargin = bottom;
	}

	public void setMinMaxValues(double xMinValue, double xMaxValue, double yMinValue, double yMaxValue) {
		this.xMinValue = xMinValue;
		this.xMaxValue = xMaxValue;
		this.yMinValue = yMinValue;
		this.yMaxValue = yMaxValue;
	}
	
	/**
	 * Maps x linearly onto leftMargin..xEndChart, rounded to the nearest pixel. Example: margins
	 * 1, chart width 398, range -pi to pi, x = 0 gives 1 + round(199) = 200. xEndChart is only set
	 * in onDraw, so results before the first draw are not meaningful.
	 */
	private int toScreenX(double x){
		return leftMargin + (int) (Math.floor(((xEndChart - leftMargin) / (xMaxValue - xMinValue)) * (x - xMinValue) + 0.5));
	}

	/**
	 * Reduces to height - bottomMargin minus the scaled offset, so larger values sit higher on
	 * screen. Example: height 400, margins 1, chartHeight 398: yMinValue maps to 399, the bottom
	 * edge, and yMaxValue to 1, the top edge.
	 */
	private int toScreenY(double y){
		return topMargin + height - bottomMargin - (topMargin + (int) (Math.floor(((yEndChart - topMargin) / (yMaxValue - yMinValue)) * (y - yMinValue) + 0.5)));
	}
	
	/**
	 * The first value is the x where the y-axis ticks and labels are placed; the second is the y
	 * where the horizontal axis line is drawn.
	 */
	public void SetAxesOrigin(double YAxisCrossesXAxisAt, double XAxisCrossesYAxisAt)
	{
	    this.YAxisCrossesXAxisAt = YAxisCrossesXAxisAt;
	    this.XAxisCrossesYAxisAt = XAxisCrossesYAxisAt;
	}

	/**
	 * Copies element by element into the existing arrays. Both inputs must be no longer than those
	 * arrays (288 after init), and yData at least as long as xData; shorter input leaves the old
	 * tail in place.
	 */
	public void setData(double[] xData, double[] yData){
	    for(int i = 0; i < xData.length; i++){
	        this.xData[i] = xData[i];
	        this.yData[i] = yData[i];
	    }
	}
	
    /**
     * Takes every tickStep-th and labelStep-th sample of xData, so call it after setData. Array
     * sizes are ceiling divisions: 288 samples with tickStep 12 give (288+11)/12 = 24 ticks, and
     * labelStep 24 gives 12 labels. Both steps must be positive.
     */
    public void setXTicksGrid(int tickStep, int labelStep, int xDec, boolean firstLabel){
    	int position = 0;
	    int pos = 0;

	    xTicks = new double[(xData.length + tickStep - 1) / tickStep];
	    xTicksLabelsPos = new double[(xData.length + labelStep - 1) / labelStep];
	    xTicksLabels = new String[(xData.length + labelStep - 1) / labelStep];
	    
	    this.xDec = xDec;
	    this.firstLabel = firstLabel;
	    
	    for (int i = 0; i < xData.length; i+=tickStep)
	    {
	        xTicks[position++] = xData[i];
	    }
	    for (int i = 0; i < xData.length; i+=labelStep)
	    {
	        xTicksLabelsPos[pos] = xData[i];
	        // label text is the position rounded to xDec decimals
	        double number = Math.floor(xTicksLabelsPos[pos] * Float11.pow(10.0, xDec) + 0.5) / Float11.pow(10.0, xDec);
	        // With xDec 0 the rounded value is printed without a decimal part, so 3.7 becomes "4".
	        if (xDec == 0) {
	            xTicksLabels[pos++] = Integer.toString((int) number);
	        } else {
	            xTicksLabels[pos++] = Double.toString(number);
	        }
	    }
	}
	
	/**
	 * Both steps must be positive, because the loops in onDraw advance by them until they pass the
	 * range.
	 */
	public void setYTicksGrid(double yTickStep, double yTicksLabelStep, int yDec){
	    this.yDec = yDec;
	    this.yTickStep = yTickStep;
	    this.yTicksLabelStep = yTicksLabelStep;
	}
	
	public void setCurrentValue(double currentTime, double currentValue){
		this.currentTime = currentTime;
		this.currentValue = currentValue;
	}
	
    /**
     * Stores the caller's arrays without copying, so later changes to them show on the next draw.
     */
    void setHighLow(double[] timeHighLow, String[] hhmmHighLow, double[] heightHighLow, int numHighLow){
    	this.timeHighLow = timeHighLow;
    	this.hhmmHighLow = hhmmHighLow;
    	this.heightHighLow = heightHighLow;
    	this.numHighLow = numHighLow;
    }
    
    private boolean firstLabel;

    private void init(){

    	// The bitmaps are decoded once here; onDraw picks at most one of them by the moon phase
    	// name.
    	moonNew = BitmapFactory.decodeResource(getResources(), R.drawable.new_moon);
    	moonWaxingCrescent = BitmapFactory.decodeResource(getResources(), R.drawable.waxingcrescent);
    	moonFirstQuarter = BitmapFactory.decodeResource(getResources(), R.drawable.firstqtr);
    	moonWaxingGibbous = BitmapFactory.decodeResource(getResources(), R.drawable.waxinggibbous);
    	moonFull = BitmapFactory.decodeResource(getResources(), R.drawable.full);
    	moonWaningGibbous = BitmapFactory.decodeResource(getResources(), R.drawable.waninggibbous);
    	moonThirdQuarter = BitmapFactory.decodeResource(getResources(), R.drawable.lastqtr);
    	moonWaningCrescent = BitmapFactory.decodeResource(getResources(), R.drawable.waningcrescent);

    	Log.i("PLIMOVANJE", "Init je poklican");
		// Defaults: one-pixel margins, x range -pi to pi, y range -1 to 1, axes crossing at zero.
		leftMargin = 1;
		rightMargin = 1; 
		topMargin = 1;
		bottomMargin = 1;
		xMinValue = -Math.PI;
		xMaxValue = Math.PI;
		yMinValue = -1.0;
		yMaxValue = 1.0;
		XAxisCrossesYAxisAt = 0.0;
		YAxisCrossesXAxisAt = 0.0;

	    // default data: one cosine period sampled in 288 points
	    xData = new double[288];
	    yData = new double[288];

	    xData[0] = xMinValue;
	    yData[0] = Math.cos(xData[0]);
	    for(int i = 1; i < xData.length; i++){
	        xData[i] = xData[i - 1] + 0.02181661564992912;
	        yData[i] = Math.cos(xData[i]);
	        }

	    // Five default ticks at (i-2)*pi/2 for i = 0..4, giving -pi, -pi/2, 0, pi/2 and pi to
	    // match the labels below.
	    xTicks = new double[5];
	    xTicksLabelsPos = new double[5];
	    for (int i = 0; i <= 4; i++)
	    {
	        xTicks[i] = xTicksLabelsPos[i] = (i - 2) * Math.PI / 2;
	    }

	    xTicksLabels = new String[5];
	    xTicksLabels[0] = new String("-pi");
	    xTicksLabels[1] = new String("-pi/2");
	    xTicksLabels[2] = new String("0");
	    xTicksLabels[3] = new String("pi/2");
	    xTicksLabels[4] = new String("pi");

	    // Default steps; setXTicksGrid and setYTicksGrid replace them.
	    xTickStep = 12;
	    yDec = 1;
	    tickLength = 3;

	    yTickStep = 0.1;
	    yTicksLabelStep = 0.2;
	}
	
	
	public void setDatumPrikaza(String datumPrikaza) {
		this.datumPrikaza = datumPrikaza;
	}

	/**
	 * Returns the spec size whatever its mode, so the view takes all the space offered, including
	 * under AT_MOST.
	 */
	private int measureHeigth(int measureSpecHeight) {
	    MeasureSpec.getMode(measureSpecHeight);
	    return MeasureSpec.getSize(measureSpecHeight);
	}

	private int measureWidth(int measureSpecWidth) {
	    MeasureSpec.getMode(measureSpecWidth);
	    return MeasureSpec.getSize(measureSpecWidth);
	}

    /**
     * Example: density 1.5 and 3 dp give (int)(4.5 + 0.5) = 5 px.
     */
    public int convertToDp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
    
    
	public String getDatumPrikaza() {
		return datumPrikaza;
	}
	
    @Override
    protected void onDraw(Canvas canvas) {
    	{
    		 // Set our coordinates
    		    Location location = new Location("45.528319", "13.568289");

    			// Create the calculator
    			SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(location, "Europe/Ljubljana");

    			// Sun times come from getDatum() for a fixed location and time zone, and are
    			// recomputed on every draw.
    			Calendar now = Calendar.getInstance();
    			now.setTime(getDatum());
    			vzhod = calculator.getOfficialSunriseForDate(now);
    			zahod = calculator.getOfficialSunsetForDate(now); 
    		 }
    	
    	
		Log.i("MBP", "On draw je poklican");

	    // Subtracting one keeps the right and bottom border lines inside the measured area.
	    width = mWidth - 1;
	    height = mHeight - 1;
	    
	    Log.i("MBP","Velikost Canvas: " + width + "," + height);

	    Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    borderPaint.setStrokeWidth(1.5f);
	    borderPaint.setColor(Color.WHITE);
	    borderPaint.setStyle(Style.STROKE);
	    borderPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.myX));
	    labelPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.myX));
	    labelPaint.setColor(Color.WHITE);

	    // xEndChart and yEndChart must be set here, before any toScreenX or toScreenY call below.
	    chartWidth = width - leftMargin - rightMargin;
	    chartHeight = height - topMargin - bottomMargin;

	    xEndChart = leftMargin + chartWidth;
	    yEndChart = topMargin + chartHeight;

	    canvas.drawRect(leftMargin, topMargin, xEndChart, yEndChart, borderPaint);

	    // The horizontal axis sits at data y = XAxisCrossesYAxisAt.
	    canvas.drawLine(leftMargin , toScreenY(XAxisCrossesYAxisAt), xEndChart, toScreenY(XAxisCrossesYAxisAt), borderPaint);
	    borderPaint.setColor(Color.WHITE);
	    toScreenX(YAxisCrossesXAxisAt);
	    toScreenX(YAxisCrossesXAxisAt);
	    // vertical axis is drawn in the middle of the chart
	    canvas.drawLine(chartWidth/2, topMargin, chartWidth/2, yEndChart, borderPaint);
	    // draw tick marks on y axis, and labels
	    graphPaint.setColor(Color.LTGRAY);
	    graphPaint.setStrokeWidth(4.5f);
	    graphPaint.setAntiAlias(true);
	    // Ticks start at yMinValue and stop below yMaxValue, one every yTickStep, each tickLength
	    // pixels long to the right of the x of YAxisCrossesXAxisAt.
	    double ys = YAxisCrossesXAxisAt;
	    for(double i = yMinValue; i < yMaxValue; i +=yTickStep){
	        canvas.drawLine(toScreenX(ys), toScreenY(i), toScreenX(ys) + tickLength, toScreenY(i), graphPaint);
	    }

	    hourPaint.setColor(Color.WHITE);
	    hourPaint.setStyle(Style.FILL_AND_STROKE);
	    hourPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.myA));
	    // Labels go up from ys and then down from ys minus one step, so one label falls on ys and
	    // the rest sit at whole steps from it. With ys 0 and step 0.2 they read 0, 0.2, 0.4
	    // upward, then -0.2, -0.4 downward.
	    for(double i = ys; i <= yMaxValue; i +=yTicksLabelStep){
	        double number = Math.floor(i * Float11.pow(10.0, yDec) + 0.5) / Float11.pow(10.0, yDec);
	        if(yDec == 0){
	            canvas.drawText(Integer.toString((int)number), toScreenX(ys) + 3, toScreenY(number) + 1, hourPaint);
	        }else{
	            canvas.drawText(Double.toString(number), toScreenX(ys) + 3, toScreenY(number) + 1, hourPaint);
	        }
	    }
	    for(double i = ys - yTicksLabelStep; i >= this.yMinValue; i -= yTicksLabelStep ){
	        double number = Math.floor(i * Float11.pow(10.0, yDec) + 0.5) / Float11.pow(10.0, yDec);
	        if(yDec == 0){
	            canvas.drawText(Integer.toString((int)number), toScreenX(ys) + 3, toScreenY(number) + 1, hourPaint);
	        }else{
	            canvas.drawText(Double.toString(number), toScreenX(ys) + 3, toScreenY(number) + 1, hourPaint);
	        }
	    }

	    // and now tick marks and x labels
	    double xs = YAxisCrossesXAxisAt;
	    // Each x tick rises tickLength pixels from the screen y of xs.
	    for (int i = 0; i < xTicks.length; i++){
	        canvas.drawLine(toScreenX(xTicks[i]), toScreenY(xs), toScreenX(xTicks[i]), toScreenY(xs) - tickLength, graphPaint);
	    }

	    // x labels, the first one is skipped
	    for (int i = 1; i < xTicksLabels.length; i++){
	        canvas.drawText(xTicksLabels[i], toScreenX(xTicksLabelsPos[i]) - 5, toScreenY(xs) - 5, labelPaint);
	    }
	    
		// stevec counts text rows: row n has its baseline at topMargin + n * myX. The moon image's
		// top edge goes at row five.
		int stevec = 5;
		int Y = this.topMargin+ getResources().getDimensionPixelSize(R.dimen.myX)*stevec;

	    // The phase name is matched case-insensitively; at most one image is drawn, and none when
	    // no name matches.
	    if(getMoonPhase().equalsIgnoreCase("New"))
	    	canvas.drawBitmap(moonNew, chartWidth/2 + 2, Y, labelPaint);
	    
	    if(getMoonPhase().equalsIgnoreCase("Waxing crescent"))
	    	canvas.drawBitmap(moonWaxingCrescent, chartWidth/2 + 2, Y, labelPaint);
	    
	    if(getMoonPhase().equalsIgnoreCase("First quarter"))
	    	canvas.drawBitmap(moonFirstQuarter, chartWidth/2 + 2, Y, labelPaint);
	    
	    if(getMoonPhase().equalsIgnoreCase("Waxing gibbous"))
	    	canvas.drawBitmap(moonWaxingGibbous, chartWidth/2 + 2, Y, labelPaint);

	    if(getMoonPhase().equalsIgnoreCase("Full"))
	    	canvas.drawBitmap(moonFull, chartWidth/2 + 2, Y, labelPaint);
	    
	    if(getMoonPhase().equalsIgnoreCase("Waning gibbous"))
	    	canvas.drawBitmap(moonWaningGibbous, chartWidth/2 + 2, Y, labelPaint);
	    
	    if(getMoonPhase().equalsIgnoreCase("Third quarter"))
	    	canvas.drawBitmap(moonThirdQuarter, chartWidth/2 + 2, Y, labelPaint);
	    
	    if(getMoonPhase().equalsIgnoreCase("Waning crescent"))
	    	canvas.drawBitmap(moonWaningCrescent, chartWidth/2 + 2, Y, labelPaint);
	    
	    // graph: rising segments blue, falling ones red
	    for(int i = 1; i < xData.length; i++){
	        double x = xData[i - 1];
	        double y = yData[i - 1];
	        double x2 = xData[i];
	        double y2 = yData[i];
	        if(toScreenY(y) < toScreenY(y2))
	        {
	            graphPaint.setColor(Color.BLUE);
	        }
	        else {
	            graphPaint.setColor(Color.RED);
	        }
	        canvas.drawLine(toScreenX(x), toScreenY(y), toScreenX(x2), toScreenY(y2), graphPaint);
	    }

	    hourPaint.setColor(Color.YELLOW);
	    hourPaint.setStyle(Style.FILL_AND_STROKE);
	    hourPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.myX));

	    Log.d("MBP", "numHighLow --> " + numHighLow);
	    // Heights are rounded to one decimal, so 123.456 gives floor(1234.56 + 0.5) / 10 = 123.5.
	    for (int i = 0; i < numHighLow; i++){
	    	float pointX = toScreenX(timeHighLow[i]);
	    	float pointY = toScreenY(heightHighLow[i]);
	    	canvas.drawCircle(pointX+3, pointY, 4.0f, hourPaint);
	    	double number = Math.floor(heightHighLow[i] * 10 + 0.5) / 10;
	        canvas.drawText(Double.toString(number), pointX+3.0f, pointY-3, hourPaint);
	        Log.d("MBP", "--> " + Double.toString(number));
	    }
	    
	    hourPaint.setColor(Color.GREEN);
	    hourPaint.setStyle(Style.FILL_AND_STROKE);
	    hourPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.myX));

	    // The green dot is drawn 3 px left of and above the point, and its label starts radius + 1
	    // px to the right.
	    int x3 = toScreenX(currentTime);
	    int y3 = toScreenY(currentValue);
	    canvas.drawCircle(x3-3, y3-3, 4.0f, hourPaint);
	    
	    // The same rounded number is reused in the height line of the text column below.
	    double number = Math.floor(currentValue * 10 + 0.5) / 10;
	    hourPaint.setStrokeWidth(1.0f);
	    canvas.drawText(Double.toString(number), x3+ radius+ 1, y3, hourPaint);
	    
	    // Text column rows one to five, starting just right of the vertical axis at chartWidth/2 +
	    // 2.
	    stevec = 1;
	    Y = this.topMargin+ getResources().getDimensionPixelSize(R.dimen.myX)*stevec;
	    
	    canvas.drawText(getResources().getString(R.string.plimovanje_visina) + " " + number + " cm", chartWidth/2 + 2, Y , labelPaint);
	    stevec++;
	    Y = this.topMargin + getResources().getDimensionPixelSize(R.dimen.myX)*stevec;
	    
	    canvas.drawText(getResources().getString(R.string.datum) + " " + getDatumPrikaza(), chartWidth/2 + 2, Y , labelPaint);
	    stevec++;
	    Y = this.topMargin + getResources().getDimensionPixelSize(R.dimen.myX)*stevec;
	    
	    canvas.drawText(getResources().getString(R.string.dan) + " " + sdf.format(getDatum()), chartWidth/2 + 2, Y , labelPaint);
	    stevec++;
	    Y = this.topMargin + getResources().getDimensionPixelSize(R.dimen.myX)*stevec;
	    
	    canvas.drawText(getResources().getString(R.string.plimovanje_vzhod) + " " + vzhod, chartWidth/2 + 2, Y , labelPaint);
		stevec ++;
		Y = this.topMargin + getResources().getDimensionPixelSize(R.dimen.myX)*stevec;
		
	    canvas.drawText(getResources().getString(R.string.plimovanje_zahod) + " " + zahod, chartWidth/2 + 2, Y , labelPaint);

		// The tide list uses the ura text size but keeps the myX row spacing, starting at row one,
		// 30 px from the left edge.
		labelPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.ura));
		 stevec = 1;
		 Y = this.topMargin+ getResources().getDimensionPixelSize(R.dimen.myX)*stevec;
	    
	    // list of high and low tides
	    for (int i = 0; i < numHighLow; i++){
			        // format prints each height with at most two decimals.
			        canvas.drawText(hhmmHighLow[i] + ", višina: " + format.format(heightHighLow[i]) + " cm", 30 , Y, labelPaint);
			        Y = Y + getResources().getDimensionPixelSize(R.dimen.myX);
			    }

	}
    
    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// Only stores the sizes for onDraw; the spec mode is not used.
    	mWidth = measureWidth(widthMeasureSpec);
    	mHeight = measureHeigth(heightMeasureSpec);

	    setMeasuredDimension(mWidth, mHeight);
	  }
}
