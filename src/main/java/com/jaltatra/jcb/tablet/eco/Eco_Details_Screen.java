/*
 * Shows eco course savings for four operators held in the application's operators list. onCreate
 * fills a combined annual saving figure and binds a list. The list's first row is a header and
 * each of the next four rows shows one operator's figures, read by index position - 1, so the list
 * must hold at least four operators. infoPressed opens a disclaimer popup stored in the popup
 * field, and disclaimerPopUpClose dismisses it. emailPressed builds a plain-text summary of the
 * same four operators with operatorDetailsToString and hands it to a send chooser; if building or
 * starting the intent throws, PresentAlert shows an alert.
 */
package com.jaltatra.jcb.tablet.eco;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatra.jcb.tablet.JCBApplication;
import com.jaltatra.jcb.tablet.Operator;
import com.jaltatra.jcb.tablet.R;
import com.jaltatra.jcb.tablet.TabBar;

public class Eco_Details_Screen extends Activity {
	
	// used to show the disclaimer popup
	private PopupWindow popup = null;
	/**
	 * Assigned in onCreate and given a new ResultAdapter there; nothing else in this class reads
	 * it afterwards.
	 */
	private ListView listView;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecodetailsscreen);
        
        // get width of screen
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The screen width is passed to the tab bar along with the active tab type.
        int width = display.getWidth();
        
        //-------------------------- Tabbar
      	TabBar tabBar = (TabBar) findViewById(R.id.tabbar);
      	tabBar.SetActiveTab(TabBar.TabType.ECO, width);
      	
        TextView title = (TextView)findViewById(R.id.title);
        TextView subtitle = (TextView)findViewById(R.id.subtitle);
        TextView cost = (TextView)findViewById(R.id.cost);
        Button email = (Button) findViewById(R.id.button_email);
        
        // The headline figure is combined_potentialAnnualSavings called on operator 0 with
        // operators 1, 2 and 3 as arguments, formatted with the same false flag the rows use for
        // annual values and prefixed with the pound sign string.
        cost.setText(getResources().getString(R.string.poundsign)+ ((JCBApplication)getApplication()).getCurrencyText((((JCBApplication)getApplication()).operators.get(0)).combined_potentialAnnualSavings(((JCBApplication)getApplication()).operators.get(1),((JCBApplication)getApplication()).operators.get(2),((JCBApplication)getApplication()).operators.get(3)), false));
       
        title.setTypeface(JCBApplication.typefaceBold);
        subtitle.setTypeface(JCBApplication.typefaceNormal);
        cost.setTypeface(JCBApplication.typefaceNormal);
        email.setTypeface(JCBApplication.typefaceNormal);
        
        listView = (ListView) findViewById(R.id.listView_details);
        listView.setAdapter(new ResultAdapter());
     
    }
    /**
     * Builds every row from the application's operator list on each call. convertView is never
     * reused, so each getView inflates a fresh layout. getItem and getItemId return fixed
     * placeholders, so the list can only be used for display, not for looking up selected items.
     */
    public class ResultAdapter extends BaseAdapter {
	       
    	/**
    	 * Indexed by position - 1, so list row 1 shows "Excavator" next to operator 0's figures
    	 * and row 4 shows "Loadall" next to operator 3's.
    	 */
    	String names[] = {"Excavator",
      		             "Wheeled Loading Shovel",
      		             "Backhoe Loader",
      		             "Loadall"};
     
        public int getCount() {
        	 // Five rows: one header at position 0 plus one row for each entry of names.
        	 return 5;
        }

        public Object getItem(int position) {
            return null;
        }
        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
        	
            LayoutInflater layoutInflater;
            View rowView;
            // Position 0 gets the header layout and skips all binding below. Every other position
            // gets the detail layout.
            if (position == 0) {
		        /* Creating a new view for the header row */
		        layoutInflater = getLayoutInflater();
		        
		        // the header layout is itself a TextView
		         rowView = layoutInflater.inflate(R.layout.listview_header, null);
		         
		         ((TextView) rowView).setTypeface(JCBApplication.typefaceNormal);
		    } else {
		        /* Creating a new view for the row */
		        layoutInflater = getLayoutInflater();
		        
		        rowView = layoutInflater.inflate(R.layout.layout_list_details, null);
		    }

            // Only detail rows are bound; the header text comes from its layout.
            if (rowView != null && position != 0) {

            	TextView name = (TextView) rowView.findViewById(R.id.textView_name);

            	TextView dailyFuelSavingPerOp = (TextView) rowView.findViewById(R.id.textView_dfs_cost);
            	TextView annualFuelSavingPerOp = (TextView) rowView.findViewById(R.id.textView_afs_cost);
            	TextView dailyFuelSavingAllOp = (TextView) rowView.findViewById(R.id.textView_dfs_cost_all_op);
            	TextView annualFuelSavingAllOp = (TextView) rowView.findViewById(R.id.textView_afs_cost_all_op);
            	TextView CO2AllOp = (TextView) rowView.findViewById(R.id.textView_co2_all_cost);
            	TextView courseAllOp = (TextView) rowView.findViewById(R.id.textView_course_all_cost);
            	
            	TextView dailyFuelSavingPerOpLabel = (TextView)rowView.findViewById(R.id.textView_dfs);
            	TextView annualFuelSavingPerOpLabel = (TextView)rowView.findViewById(R.id.textView_afs);
            	TextView dailyFuelSavingAllOpLabel = (TextView)rowView.findViewById(R.id.textView_dfs_all);
            	TextView annualFuelSavingAllOpLabel = (TextView)rowView.findViewById(R.id.textView_afs_all);
            	TextView co2AllOpLabel = (TextView)rowView.findViewById(R.id.textView_CO_all);
            	TextView courseAllOpLabel = (TextView)rowView.findViewById(R.id.textView_course_all);
            	
            	dailyFuelSavingPerOpLabel.setTypeface(JCBApplication.typefaceNormal);
            	annualFuelSavingPerOpLabel.setTypeface(JCBApplication.typefaceNormal);
            	dailyFuelSavingAllOpLabel.setTypeface(JCBApplication.typefaceNormal);
            	annualFuelSavingAllOpLabel.setTypeface(JCBApplication.typefaceNormal);
            	co2AllOpLabel.setTypeface(JCBApplication.typefaceNormal);
            	courseAllOpLabel.setTypeface(JCBApplication.typefaceNormal);
            	name.setTypeface(JCBApplication.typefaceNormal);
            	dailyFuelSavingPerOp.setTypeface(JCBApplication.typefaceNormal);
            	dailyFuelSavingAllOp.setTypeface(JCBApplication.typefaceNormal);
            	annualFuelSavingPerOp.setTypeface(JCBApplication.typefaceNormal);
            	annualFuelSavingAllOp.setTypeface(JCBApplication.typefaceNormal);
            	CO2AllOp.setTypeface(JCBApplication.typefaceNormal);
            	courseAllOp.setTypeface(JCBApplication.typefaceNormal);
            	
          
		    
            	JCBApplication app = ((JCBApplication)getApplication());        		
        		// For example, position 3 reads operator index 2 and shows the name "Backhoe
        		// Loader".
        		Operator currentOp  = app.operators.get(position - 1);
            	
            	if (name != null) {
            		name.setText(names[position -1]);
            	}
            	// Daily values pass true and annual values pass false to getCurrencyText, in both
            	// the per-operator and the all-operators columns.
            	if (dailyFuelSavingPerOp != null) {
            		dailyFuelSavingPerOp.setText(getResources().getString(R.string.poundsign)  + app.getCurrencyText(currentOp.dailyFuelSavingPerOperator(), true));
            	}
            	if (annualFuelSavingPerOp != null) {
            		annualFuelSavingPerOp.setText(getResources().getString(R.string.poundsign)  + app.getCurrencyText(currentOp.annualFuelSavingPerOperator(), false));
            	}
            	if (dailyFuelSavingAllOp != null) {
            		dailyFuelSavingAllOp.setText(getResources().getString(R.string.poundsign)  + app.getCurrencyText(currentOp.dailyFuelSavingAllOperators(), true));
            	}
            	if (annualFuelSavingAllOp != null) {
            		annualFuelSavingAllOp.setText(getResources().getString(R.string.poundsign)  + app.getCurrencyText(currentOp.annualFuelSavingAllOperators(), false));
            	}
            	if (CO2AllOp != null) {
            		// The CO2 and course figures are shown without the pound sign prefix, unlike
            		// the four fuel saving values.
            		CO2AllOp.setText(app.getCurrencyText(currentOp.annualC02SavingAllOperators(), false));
            	}
            	if (courseAllOp != null) {
            		courseAllOp.setText(app.getCurrencyText(currentOp.courseCostAllOperators(), true));
            	}
            }
           
            return rowView;
        }
    }
    
    public void infoPressed(View v) {
		   
		// Inflated with relativeLayout_popup_main as the parent, looked up in this activity's
		// layout.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.efficiencycalculator_disclaimer_popup,
                                       (ViewGroup) findViewById(R.id.relativeLayout_popup_main));
       

        // get width of screen
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        
        // if hvga then reduce the size of the popup
        if (width <= 320 || height <= 480) {
        	width = 200;
        	height =250;
        } else {
        	width = 400;
        	height = 500;
        }
        
        // create popup window based on resolution of screen
       popup = null;
       // The true flag makes the popup focusable. The earlier reference is dropped, so each press
       // creates a new window, and only the latest one is kept in popup for disclaimerPopUpClose.
       popup = new PopupWindow(layout, width, height, true);
       
      
                  
       RelativeLayout backgroundLayout = (RelativeLayout) layout.findViewById(R.id.background);
       backgroundLayout.setBackgroundResource(R.drawable.info_background);
       
       // set text for popup
       TextView text = (TextView) layout.findViewById(R.id.textView_text);
       text.setText(getResources().getString(R.string.disclaimer));
       text.setTextColor(Color.WHITE);
       text.setTypeface(JCBApplication.typefaceNormal);
       
       // Shown centred on the screen with no offset.
       popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
    }
    
   /**
    * Clearing the field makes repeated calls do nothing once the popup has been dismissed.
    */
   public void disclaimerPopUpClose(View v) {
   	if (popup != null) {
   		popup.dismiss();
   		popup = null;
   	}
   	
   }
   
   /**
    * Returns one operator's block for the email: the name line, then six label lines, each
    * followed by a tab-indented value, with a blank line after the last. Every value here is
    * formatted with the true flag and no pound sign. The last pair uses courseCostPaybackPeriod
    * rather than the courseCostAllOperators figure shown on screen.
    */
   private String operatorDetailsToString(Operator op) {
       String s = "";
       JCBApplication app = ((JCBApplication)getApplication());
       s += op.name + "\n";
     
       s += "Daily fuel saving per operator\n";
       s += "\t" + app.getCurrencyText(op.dailyFuelSavingPerOperator(), true) + "\n";
       
       s += "Annual fuel saving per operator\n";
       s += "\t" + app.getCurrencyText(op.annualFuelSavingPerOperator(),true) + "\n";
       
       s += "Daily fuel saving across all operators\n";
       s += "\t" + app.getCurrencyText(op.dailyFuelSavingAllOperators(), true) + "\n";
      
       s += "Annual fuel saving across all operators\n";
       s += "\t" + app.getCurrencyText(op.annualFuelSavingAllOperators(), true) + "\n";
       
       s += "Annual CO2 saving across all operators (kg/CO2)\n";
       s += "\t" + app.getCurrencyText(op.annualC02SavingAllOperators(), true) + "\n";
       
       s += "Course cost payback period (working days)\n";
       s += "\t" + app.getCurrencyText(op.courseCostPaybackPeriod(), true) + "\n\n";
       
       return s;
	}
    /**
     * Reads operators 0 to 3 directly, so it needs the same four-operator list as the adapter.
     */
    public void emailPressed(View v) {

        JCBApplication app = ((JCBApplication)getApplication());
        
        Operator op1 = (app.operators.get(0));
        Operator op2 = (app.operators.get(1));
        Operator op3 = (app.operators.get(2));
        Operator op4 = (app.operators.get(3));
      
        String body = "Potential Annual Fuel Saving (If all operatiors completed the Eco Operator Course)\n";
        // The combined value is appended by Java's default double-to-string conversion, not by
        // getCurrencyText, so it carries no currency formatting.
        body += "\t" + op1.combined_potentialAnnualSavings(op2, op3, op4);
        body += "\n\nThe Details\n" + operatorDetailsToString(op1);
        // Each operator block after the first is preceded by a dashed separator line and a blank
        // line.
        body += "----------------------\n\n" + operatorDetailsToString(op2);
        body += "----------------------\n\n" + operatorDetailsToString(op3);
        body += "----------------------\n\n" + operatorDetailsToString(op4);
        
        Intent emailIntent;
        // If constructing the intent throws, an alert is shown and the method returns before
        // anything else runs.
        try {
        emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        }
        catch (Exception error) {
        	PresentAlert("title", "email error");
        return;
        }
        try {
        emailIntent.setType("text/plain");
        
        // read email subject line from the application translations
        String emailSubject = ((JCBApplication)getApplication()).fetchTranslation("emailSubjectLine");
        
    	// The subject text comes from the application's translations under the key
    	// emailSubjectLine, and the body built above goes in as the message text.
    	emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
    	emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
		
		// The chooser lets the user pick the sending app. Any exception thrown from setType
		// through startActivity, such as no activity handling the intent, is caught and shown as
		// the same alert.
		startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        }
        catch (Exception error) {
        	PresentAlert("title", "email error");
        	return;
        }
        
    }
	
	
	
	/**
	 * Builds a dialog with the given title and message, the info icon and a single OK button whose
	 * click goes through DialogClosed.
	 */
	private void PresentAlert(String title, String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setIcon(R.drawable.sharedelements_info);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	DialogClosed(dialog);
            } });
      	alertDialog.show();
      }
      
	  /**
	   * Called from the OK button listener built in PresentAlert; it only dismisses the dialog it
	   * is given.
	   */
	  public void DialogClosed(DialogInterface dialog) {
		  dialog.dismiss();
	  }
	
    
}
