/*
 * Holds app-wide state created once at process start: the user settings, one string table per
 * language parsed from XML plist assets, the two shared typefaces and a fixed list of four machine
 * types. Screens reach it through getApplication() and call fetchTranslation, which picks a table
 * from the current settings language and, for English, the region. The tables and fonts are static
 * and are filled in onCreate, so they are ready before any activity's onCreate runs.
 */
package com.jaltatra.jcb.tablet;

import android.app.Application;
import android.graphics.Typeface;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class JCBApplication extends Application   {
	
	/**
	 * Created first in onCreate; fetchTranslation reads its language and region on every call.
	 */
	public Settings_Data settings = null;					//settings object to hold the user chosen settings
	private Hashtable<String, String> english = new Hashtable<String, String>();
	/**
	 * Each table maps a translation key to its text and is filled once by retrievePlist; a file
	 * that fails to load or parse leaves an empty table, not null.
	 */
	private static Hashtable<String, String> englishLanguage = null;
	private static Hashtable<String, String> englishUSLanguage = null;
	private static Hashtable<String, String> germanLanguage = null;
	private static Hashtable<String, String> italianLanguage = null;
	private static Hashtable<String, String> portugalLanguage = null;
	private static Hashtable<String, String> frenchLanguage = null;
	private static Hashtable<String, String> spanishLanguage = null;
	private static Hashtable<String, String> turkishLanguage = null;
	private static Hashtable<String, String> russianLanguage = null;

	/**
	 * Static so activities can set fonts without holding a reference to the application object.
	 */
	public static Typeface typefaceBold = null;
	public static Typeface typefaceNormal = null;
	
	/**
	 * Filled in onCreate in the order excavator, wheeled loading shovel, backhoe loader, loadall,
	 * each with its name and image resource.
	 */
	public ArrayList<Operator> operators = new ArrayList<Operator>();

	
	@Override
	public void onCreate() {
		super.onCreate();

        //Initiate our settings manager object
        settings = new Settings_Data(this);

		//Pre load all the languages
		englishLanguage = retrievePlist("english.xml");
		englishUSLanguage = retrievePlist("englishus.xml");
		frenchLanguage = retrievePlist("french.xml");
		germanLanguage = retrievePlist("german.xml");
		italianLanguage = retrievePlist("italian.xml");
		portugalLanguage = retrievePlist("portugal.xml");
		russianLanguage = retrievePlist("russian.xml");
        spanishLanguage = retrievePlist("spanish.xml");
        turkishLanguage = retrievePlist("turkish.xml");

		// Set up fonts
		typefaceBold = Typeface.createFromAsset(getAssets(),
				"Fonts/JCB Euro - Bld.TTF");
		typefaceNormal = Typeface.createFromAsset(getAssets(),
				"Fonts/JCB Euro - Rom.TTF");

		Operator op1 = new Operator("Excavator", R.drawable.image_excavator_ipad); 
        Operator op2 = new Operator("Wheeled Loading Shovel", R.drawable.image_wheeled_ipad);
        Operator op3 = new Operator("Backhoe Loader", R.drawable.image_13_refine_model_3cx_ipad);
        Operator op4 = new Operator("Loadall", R.drawable.image_load_all_ipad);
        
        operators.add(op1);
        operators.add(op2);
        operators.add(op3);
        operators.add(op4);
        
	}



    /**
     * Formats with the default locale's grouping and exactly two or zero fraction digits; for
     * example 1234.56 gives "1,234.56" with decimals or "1,235" without, in an English locale.
     */
    public String getCurrencyText(double value, Boolean decimalPlaces) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(true);
        nf.setMinimumFractionDigits(decimalPlaces ? 2 : 0);
        nf.setMaximumFractionDigits(decimalPlaces ? 2 : 0);
        return (nf.format(value));
    }

	
	//retrieves a plist file from the asset directory, parsed it and places the data in a hashtable
	private Hashtable<String, String> retrievePlist(String filepath){
		Hashtable<String, String> languages = new Hashtable<String, String>();
		try {
			//Retrieve the plist file from assets
			InputStream stream = getAssets().open(filepath);
	        Reader reader = new InputStreamReader(stream);
	        StringBuilder plistText = new StringBuilder();
	        // The whole asset is read into memory in chunks of up to 1000 characters before any
	        // parsing starts.
	        char[] bytes = new char[1000];
	        int charsRead = reader.read(bytes);
	        while (charsRead > 0) {
                plistText.append(new String(bytes, 0, charsRead));
                charsRead = reader.read(bytes);
	        }
	        reader.close();
	        if (plistText == null || plistText.equals(""))
                return languages;
	        
	        //create the parser
	        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	        factory.setNamespaceAware(true);
	        XmlPullParser xpp = factory.newPullParser();
	        xpp.setInput( new StringReader ( plistText.toString() ) );

	        //set up the flags
	        int eventType = xpp.getEventType();
	        Boolean parsingAlias = false;
	        String currentKey = "";
	        String currentTextValue = "";
	        
	        //start the parser going
	        while (eventType != XmlPullParser.END_DOCUMENT) {
	           // Text is built up from TEXT events. Closing a key tag saves that text as the
	           // pending key, closing a string tag stores the text under that key, and any other
	           // event clears it. So <key>settings</key><string>Settings</string> yields settings
	           // -> Settings, and a string that comes before any key is stored under the empty
	           // key.
	           if(eventType == XmlPullParser.END_TAG) {
		          if (xpp.getName().equalsIgnoreCase("key"))
		          	//saving the key
		        	  currentKey = currentTextValue;
		          else if (xpp.getName().equalsIgnoreCase("string"))
		        	  languages.put(currentKey, currentTextValue);
		          currentTextValue = "";
	           }

	           else if(eventType == XmlPullParser.TEXT) {
	              currentTextValue += xpp.getText();
	           } else {
	        	   currentTextValue = "";
	           }
    
	           eventType = xpp.next();
	        }

		} catch (Exception e) {
			 // Any read or parse error empties the table, so callers never get a partly loaded
			 // language.
			 languages.clear();
		}
		return languages;
	}

    /**
     * Returns the text for key in the language chosen in settings, and English with the North
     * America region uses the US table. A key absent from the chosen table gives null
     * (Hashtable.get), and a language that matches none of the branches gives an empty string.
     */
    public String fetchTranslation(String key){
    	//fetches the translated text depending on the settings applied to the application
        String language = settings.getLanguage();
        String returnValue = "";
        if (language.equals(settings.languages[settings.ENGLISH])) {
            String region = settings.getRegion();
            if (region.equals(settings.regions[settings.REGION_NORTHAMERICA])) {
                returnValue = englishUSLanguage.get(key);
            } else {
                returnValue = englishLanguage.get(key);
            }
        }
        else if (language.equals(settings.languages[settings.FRENCH]))
        	returnValue = frenchLanguage.get(key);
        else if (language.equals(settings.languages[settings.GERMAN]))
        	returnValue = germanLanguage.get(key);
        else if (language.equals(settings.languages[settings.ITALIAN]))
        	returnValue = italianLanguage.get(key);
        else if (language.equals(settings.languages[settings.PORTUGESE]))
        	returnValue = portugalLanguage.get(key);
        else if (language.equals(settings.languages[settings.SPANISH]))
        	returnValue = spanishLanguage.get(key);
        else if (language.equals(settings.languages[settings.RUSSIAN]))
        	returnValue = russianLanguage.get(key);
        else if (language.equals(settings.languages[settings.TURKISH]))
        	returnValue = turkishLanguage.get(key);
    	return returnValue;
    }

}
