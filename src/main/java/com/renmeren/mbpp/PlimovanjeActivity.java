/*
 * Shows one day's tide curve, a per-minute scan for high and low water, and the moon phase, all
 * drawn in a PlimovanjeView. The day starts as today and changes by swiping (one day left/right,
 * one month up/down) or through a date picker. Each change writes mYear, mMonth and mDay, keeps dt
 * in step, and calls updatePlima. updatePlima builds a per-year Arcots, then fills the chart,
 * table and per-minute arrays from the harmonic sum in TIDE. HIGLOW then scans the per-minute
 * array, and the results go to the view before it is redrawn.
 */
package com.renmeren.mbpp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Toast;

import com.renmeren.mbpp.util.Arcots;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;

public class PlimovanjeActivity extends Activity implements View.OnClickListener{

    private Button button, visokeNizkeButton;
    private Calendar calendar;
    /**
     * The shown day, starting at the current instant; swipes shift it and the date picker replaces
     * it, and each time the three int fields are copied from it.
     */
    private DateTime dt = DateTime.now();
    /**
     * Parses strings built as day.month.year, e.g. "5.3.2024"; numeric parsing also accepts the
     * unpadded one-digit day and month.
     */
    SimpleDateFormat formatter = new SimpleDateFormat ("dd.MM.yyyy");
    private Arcots arcots=null;
    static final int 	DATE_DIALOG_ID = 0;
    int hoursYear;
    /**
     * Subtracted from the hour of the year inside TIDE; at 0 the curve is not shifted.
     */
    int hourDST = 0;	//DST
    boolean dst = false;

    /**
     * A year of 0 marks "no day chosen yet", so the first updatePlima takes the day from dt.
     */
    private int mYear = 0;
    private int mMonth = 0;
    private int mDay = 0;

    static PlimovanjeView plima;
    MoonCalculation moon;
    private double currentTime; //Uporabita zaradi centriranja grafa na trenutno uro
    private double currentHeight;

    private double[] tideHeightTable;   //Plima enakomerno prek dneva 24 podatkov el. TIDE
    private double[] tideHeightHighLow; //Plima na vsako min el. TIDE
    private double[] tideHeightChart;   //Plima na 1/12 ure el. TIDE
    private double[] tideHoursTable;    //Enakomerno prek dneva 24 ur
    private double[] tideHoursHighLow;  //Na vsako minuto
    private double[] tideHoursChart;    //na 1/12 ure el. TIDE
    private int numHighLow;
    private String[] strHighLow;
    private double[] timeHighLow;
    private String[] hhmmHighLow;
    private double[] heightHighLow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plimovanje);

        // Used only to decide whether the swipe hint toast is shown.
        Locale current = getResources().getConfiguration().locale;

        //Instanciranje objekta plimovanja
        plima = (PlimovanjeView) this.findViewById(R.id.plimovanje);

        button = (Button) findViewById(R.id.buttonDatum);
        button.setOnClickListener (this);
        // First draw happens before the touch listener exists; mYear is still 0 here, so today is
        // used.
        updatePlima(plima);
        if (!current.getCountry().equalsIgnoreCase("IT"))
            Toast.makeText(this, "Uporabi premik levo/desno, gor/dol\n za spremembo datuma", Toast.LENGTH_SHORT).show();

        // Prisluk dotikom
        plima.setOnTouchListener(new OnSwipeTouchListener(getApplicationContext()) {

            @Override
            public void onSwipeRight() {
                Log.d("WEB", "##### SWIPE RIGTH");
                // Joda rolls month and year over, and getMonthOfYear is 1-based, matching mMonth
                // everywhere else.
                dt=dt.minusDays(1);
                mMonth=dt.getMonthOfYear();
                mDay=dt.getDayOfMonth();
                mYear=dt.getYear();
                updatePlima(plima);
            }
            @Override
            public void onSwipeLeft() {
                Log.d("WEB", "##### SWIPE LEFT");
                dt=dt.plusDays(1);
                mMonth=dt.getMonthOfYear();
                mDay=dt.getDayOfMonth();
                mYear=dt.getYear();
                updatePlima(plima);
            }
            @Override
            public void onSwipeUp() {
                Log.d("WEB", "##### SWIPE GOR");
                // plusMonths keeps the day of month where possible and clamps it to the last day
                // of a shorter month.
                dt=dt.plusMonths(1);
                mMonth=dt.getMonthOfYear();
                mDay=dt.getDayOfMonth();
                mYear=dt.getYear();
                updatePlima(plima);
            }
            @Override
            public void onSwipeDown()
            {
                Log.d("WEB", "##### SWIPE DOL");
                dt=dt.minusMonths(1);
                mMonth=dt.getMonthOfYear();
                mDay=dt.getDayOfMonth();
                mYear=dt.getYear();
                updatePlima(plima);
            }
        });

    } //#################################### updatePlima ################################################
    private void updatePlima(PlimovanjeView plima)
    {
        Log.i("PLIMOVANJE", "updatePlima");

        // Only the first call takes this branch; later callers have already set the three fields.
        if (mYear == 0)
        {
            Log.i("PLIMOVANJE", "updatePlima Trenutni dan");
            calendar = Calendar.getInstance();
            mMonth = dt.getMonthOfYear();
            mDay = dt.getDayOfMonth();
            mYear = dt.getYear();
            Log.d("MBP","day:" + mDay);
            Log.d("MBP","month:" + mMonth);
            Log.d("MBP","monthdt:" + dt.getMonthOfYear());
            Log.d("MBP","year:" + mYear);
        }
        else
        {
            Log.d("MBP","updatePlima Izbrani dan");
            Log.d("MBP","day" + mDay);
            Log.d("MBP","month" +mMonth);
            Log.d("MBP","monthdt" +dt.getMonthOfYear());
            Log.d("MBP","year" +mYear);
        }
        try
        {
					// If parsing fails, the view's date is left unchanged and only the stack trace
					// is printed.
					plima.setDatum(formatter.parse(mDay + "." + mMonth +"." + mYear));
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        Log.d("MBP","datum "+dt);

        moon = new MoonCalculation();
        String moonPhase = moon.phaseName(moon.moonPhase(mYear,mMonth,mDay));
        plima.setMoonPhase(moonPhase);

        // Must be built before any TIDE call, since TIDE reads its per-year FH and VUG arrays.
        arcots = new Arcots(mYear);
        // Hours from the start of the year to midnight of the shown day, e.g. day 3 of month 2
        // gives dayInYear 34, so (34-1)*24 = 792.
        hoursYear = (dayInYear(mDay, mMonth, mYear)-1)*24; //Ure od začetka leta do začetka dneva
					Log.d("MBP","hours "+hoursYear);
					Log.d("MBP","hourss: "+dt.dayOfYear().get()*24);

        //Datum za prikaz PlimovanjeView
        plima.setDatumPrikaza(mDay + "." + mMonth + "." + mYear);

        // *** Grafični zaslon ***
        //1/12 ure; 12 × 24 = 288 intervalov, tako da je 288 podatkov
            tideHoursChart = new double[288];
            tideHeightChart = new double[288];
        // Each sample is 5 minutes apart, e.g. i = 30 gives 2.5 hours; 288 samples cover 0 to
        // 23:55.
        for (int i = 0; i < 288 ;i++)
        {
            tideHoursChart[i] = i/12.0;
            tideHeightChart[i] = TIDE(hoursYear + tideHoursChart[i], hourDST);
        }

        // *** Tabela zaslon ***
        //K na uro od polnoči dalje
        tideHoursTable = new double[24];
        tideHeightTable= new double[24];
        // One height for each whole hour 0..23 after midnight.
        for (int i = 0; i < 24; i++)
            tideHeightTable[i] = TIDE(hoursYear+i, hourDST);

        // *** Tabela zaslon ***
        //Visoke in Nizke
            tideHoursHighLow = new double[1442];          //Na min
            tideHeightHighLow= new double[1442];
            // Samples run from one minute before midnight (i = 0, -1/60 h) to 24:00 (i = 1441), so
            // every minute 00:00..23:59 has a neighbour on both sides for HIGLOW.
            for (int i = 0; i < 1442 ;i++)
            {
                tideHoursHighLow[i] = i/60.0 - 1.0/60.0;
                tideHeightHighLow[i] = TIDE(hoursYear + tideHoursHighLow[i], hourDST);
            }

            //Trenutni čas
            Calendar c = Calendar.getInstance();
            // The clock time of now is used even when another day is shown, so the marker shows
            // this hour on the chosen day.
            int hours = c.get(Calendar.HOUR_OF_DAY);
            int  minutes = c.get(Calendar.MINUTE);

        currentTime = hours + minutes/60.0;
        currentHeight = TIDE(hoursYear+currentTime,hourDST);

            strHighLow = new String[4]; //Največ 4 visoke/nizke vode na dan
            timeHighLow = new double[4];
            hhmmHighLow = new String[4];
            heightHighLow = new double[4];

        HIGLOW();   //Izračuna najvišje vode in najnižje vode plimovanja

        plima.SetAxesOrigin(0,0);
        plima.setMargins(0,0,0,0);
        // X spans 0..24 hours, and Y spans -70..70 in the units of the Arcots amplitudes.
        plima.setMinMaxValues(0.0,24.0,-70.0,70.0);
        plima.setData(tideHoursChart, tideHeightChart);
        plima.setXTicksGrid(12, 36, 0, false);
        plima.setYTicksGrid(10, 10, 0);
        plima.setCurrentValue(currentTime, currentHeight);
        plima.setHighLow(timeHighLow, hhmmHighLow, heightHighLow, numHighLow);
        plima.invalidate();     //Ponovni izris
    }

    //Število dni v letu pred mesecem iz calendar
    private int daysOfYear(Calendar c)
    {
	    // Sums the lengths of the months before the calendar's month; the day of the month is not
	    // added. For example, a calendar in month 3 gives 31 + 28, plus 1 in a leap year.
	    int month, day, year;
        month = c.get(Calendar.MONTH)+1; //0 = January
        day = c.get(Calendar.DAY_OF_MONTH);
        year  = c.get(Calendar.YEAR);
                int s = 0;
                for (int i = 1; i < month; i++)
                {
                    switch (i)
                    {
                        case 2: //Februar (2)
                            s = s + 28;
                            // The outer test narrows to years divisible by 4, and the inner one
                            // decides: a year divisible by 100 gets no extra day.
                            if (year % 4 == 0)   //If month = February and Leap year +1 day
                            if ((year % 4 == 0)&&(year % 100 != 0))  //1900 - , 2000 +, 2100 -
                                s = s + 1;
                            break;
                        case 4: //Aprila (4)
                        case 6: //Junija (6)
                        case 9: //September (9)
                        case 11: //Novembra: +30 dni
                            s = s + 30;
                            break;
                        default:
                            s = s + 31;    //1 = January; 3 = Marca; 5 = Maja; 7 = julija; 8 = Avgusta, 10 = Oktobra, 12 = December
                    }
                }
            return s;
        }

    /*
     * @param mDay (=day), mMonth(month), mYear (year): Določi dan v letu
     * @return: kot number
     */
    private int dayInYear (int mDay, int mMonth, int mYear)
    {
        Log.d("WEB", "daysofYear: month : " + mMonth);
        Log.d("WEB", "daysofYear: day : " + mDay);
        Log.d("WEB", "daysofYear: year : " + mYear);
		// Sums the lengths of the months before mMonth, then adds mDay. For example, mMonth 3 in a
		// year divisible by 400 gives 31 + 29 + mDay. February gets 29 days in years divisible by
		// 4 but not by 100, and in years divisible by 400.
		int s = 0;
		for (int i = 1; i < mMonth; i++)
		{
			switch (i)
			{
				case 2: //Februar (2)
					s = s + 28;
					if (mYear % 4 == 0)   //If mMonth = February and Leap year +1 day
                    if (((mYear % 4 == 0)&&(mYear % 100 != 0)) || (mYear % 400 == 0))  //1900 - , 2000 +, 2100 -
						s = s + 1;
					break;
				case 4: //Aprila (4)
				case 6: //Junija (6)
				case 9: //September (9)
				case 11: //Novembra: +30 dni
					s = s + 30;
					break;
				default:
					s = s + 31;	//1 = January; 3 = Marca; 5 = Maja; 7 = julija; 8 = Avgusta, 10 = Oktobra, 12 = December
			}
		}
		return s+mDay;
	}

	/**
	 * Funkcija TIDE
	 * Višina plime iz harmonskih konstant
	 * @param hours: ura v letu
	 */
	public double TIDE (double hours, int hourDST)
	   {
		// Hour of the year after removing the DST shift; hour 0 is midnight at the start of the
		// year, matching hoursYear.
		double fraction = hours-hourDST;
		
        double s = 0.00;

        // Sums seven cosine constituents: the per-year amplitude FH[i], times the cosine of the
        // static speed S[i] times the hour plus the per-year phase VUG[i].
        for (int i = 0; i < 7; i++)
      	  s = s + arcots.FH[i] * Math.cos((Arcots.S[i]*fraction + arcots.VUG[i]));
        return s;
	   }

    /**
    * Poišče visoke in nizke vode
    */
    private void HIGLOW()
    {
        // One Date is reused for every minute and only serves to turn decimal hours into an
        // "HH:mm" string.
        Date timeHoursHHMM = new Date();
        int j = 0;
        // Starting at 1 and stopping one before the end gives each tested sample both neighbours.
        for (int i = 1; i < tideHeightHighLow.length-1 ;i++)
        {
            double leftT = tideHeightHighLow[i-1];
            double currentT = tideHeightHighLow[i];
            double rightT = tideHeightHighLow[i+1];

            double highTIME = tideHoursHighLow[i];
            // Shifts the time back by the default time zone's offset before converting the decimal
            // hours to a Date, because Date.toString() shows the time in that zone.
            timeHoursHHMM.setTime(Math.round(highTIME*3600*1000-TimeZone.getDefault().getOffset(0)));   //Konverzija dec.-ur -> hhmm
            // Date.toString has the form "EEE MMM dd HH:mm:ss zzz yyyy", so characters 11..15 are
            // HH:mm. For example, 1.5 hours gives 5,400,000 ms and "01:30".
            String time = timeHoursHHMM.toString().substring(11, 16);


            // Both comparisons are strict, so a peak spread over two equal neighbouring minutes is
            // not recorded.
            boolean hi = (leftT < currentT) & (rightT < currentT);
            if (hi == true)
            {
               strHighLow[j] = "";
               timeHighLow[j] = highTIME;
               hhmmHighLow[j] = time;
               heightHighLow[j]=currentT;
               j++;
            }

            // A sample counts as low water only if it is strictly lower than both neighbours; it
            // is stored in the same slots as the highs, in time order.
            boolean lo = (leftT > currentT) & (rightT > currentT);
            if (lo == true)
            {
               strHighLow[j] = "";
               timeHighLow[j] = highTIME;
               hhmmHighLow[j] = time;
               heightHighLow[j]=currentT;
               j++;
            }
        }
      // Tells the view how many leading slots belong to this day; slots left from an earlier day
      // are not cleared.
      numHighLow = j;
   }

    @Override
	    public void onClick(View v)
	    {
	        // The click source is compared by reference to the stored button instance.
	        if (v == button)
	            { showDialog(DATE_DIALOG_ID); }

	        if (v == visokeNizkeButton)
            {Log.d("WEB", "#############>"); }
	    }

	    @Override
	    protected Dialog onCreateDialog(int id) { //Veljaven samo, ko se pokliče:   showDialog(DATE_DIALOG_ID);
	        	//Datepicker
	        Calendar calendar = Calendar.getInstance();
            // The picker always opens at today's date. Calendar.MONTH is 0-based, which is what
            // DatePickerDialog expects. This local calendar shadows the field.
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(this, mDateSetListener, year, month, day);
	        }

	    //Datepicker
	    private DatePickerDialog.OnDateSetListener 	mDateSetListener =
	            new DatePickerDialog.OnDateSetListener() {
	                @Override
	                public void onDateSet(DatePicker view, int year,
	                                      int monthOfYear, int dayOfMonth) {
	                	
	                	// The picker reports a 0-based month, while the rest of the class uses
	                	// 1..12.
	                	mYear = year;
	                    mMonth = monthOfYear+1;
	                    mDay = dayOfMonth;
	                    
	                    Log.d("MBP","XXday" + mDay);
	                    Log.d("MBP","XXmonth" + mMonth);
	                    Log.d("MBP","XXyear" + mYear);

	                    Date date1 = null;
	                       try
	                        {
	                           // The picked day is also turned into dt, so later swipes continue
	                           // from it rather than from the previous day.
	                           date1 = formatter.parse(mDay + "." + mMonth +"." + mYear);
	                        } catch (ParseException e)
	                        {
	                            e.printStackTrace();
	                        }
	                        dt=new DateTime(date1.getTime());

	                    	//Nastavi novi datum
	                        updatePlima(plima);
                            // Logged after the view has been recomputed for the picked day.
                            Log.d("MBP", "nastavimo nov datum");
	               }
	            };

}
