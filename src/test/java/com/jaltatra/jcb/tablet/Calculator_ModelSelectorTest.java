/*
 * Checks the model selector under Robolectric. The gallery must list nine models in MODELS order,
 * each with its translated name, description, disclaimer popup and its own picture, and the arrows
 * must step through them and hide at the ends. Choosing a model must start its refine screen with
 * that model as a parcelable extra. Every gallery model, and a bare base model, must pass through
 * a Parcel with its class and fields intact.
 */
package com.jaltatra.jcb.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Calculator_ModelSelectorTest {

	/** Gallery order: name, description and disclaimer keys, refine screen, data class, extra key. */
	private static final Object[][] MODELS = {
			{ "loadallModel", "loadallDesc", "loadallDisclaimer",
					Calculator_Screen_Refine_Loadall.class, Calculator_Data_LoadAll.class, "Loadall" },
			{ "conloadallModel", "loadallDesc", "conloadallDisclaimer",
					Calculator_Screen_Refine_ConLoadall.class, Calculator_Data_ConLoadAll.class, "ConLoadall" },
			{ "427Model", "427Desc", "427Disclaimer",
					Calculator_Screen_Refine_Model427.class, Calculator_Data_Model427.class, "Model427" },
			{ "js130Model", "js130Desc", "js130Disclaimer",
					Calculator_Screen_Refine_JS130.class, Calculator_Data_JS130.class, "JS130" },
			{ "tm320", "tm320Desc", "tm320Disclaimer",
					Calculator_Screen_Refine_TM320.class, Calculator_Data_TM320.class, "TM320" },
			{ "3CXEcoModel", "3CXEcoDesc", "disclaimerText3CX4CX",
					Calculator_Screen_Refine_Backhoe.class, Calculator_Data_Backhoe.class, "Backhoe" },
			{ "4CXEcoModel", "4CXEcoDesc", "disclaimerText3CX4CX",
					Calculator_Screen_Refine_Backhoe.class, Calculator_Data_Backhoe.class, "Backhoe" },
			{ "excavatorModel", "excavatorDesc", "disclaimerText8085",
					Calculator_Screen_Refine_Excavator.class, Calculator_Data_Excavator.class, "Excavator" },
			{ "SkidSteerModel", "SkidSteerDesc", "disclaimerTextSkidSteer",
					Calculator_Screen_Refine_Skidsteer.class, Calculator_Data_Skidsteer.class, "Skidsteer" } };

	private final JCBApplication app = (JCBApplication) RuntimeEnvironment.getApplication();

	@Test
	public void arrowsStepThroughTheNineModelsEachWithNameDescriptionAndDisclaimer() {
		Calculator_Screen_ModelSelector screen = Robolectric.buildActivity(Calculator_Screen_ModelSelector.class).setup().get();
		Gallery gallery = (Gallery) screen.findViewById(R.id.gallery);
		assertEquals(app.fetchTranslation("modelSelector"), text(screen, R.id.textView_tabtitle));
		assertEquals(9, gallery.getAdapter().getCount());

		Set<Integer> pictures = new HashSet<Integer>();
		for (int i = 0; i < 9; i++) {
			assertEquals(i, gallery.getSelectedItemPosition());
			assertEquals(app.fetchTranslation((String) MODELS[i][0]), text(screen, R.id.button_selectModel));
			assertEquals(app.fetchTranslation((String) MODELS[i][1]), text(screen, R.id.textView_description));
			// The left arrow is hidden at position 0 and the right arrow at position 8.
			assertEquals(i > 0, screen.findViewById(R.id.leftButton).getVisibility() == View.VISIBLE);
			assertEquals(i < 8, screen.findViewById(R.id.rightButton).getVisibility() == View.VISIBLE);
			// Collects drawable ids; nine distinct ids at the end means no two models share a
			// picture.
			pictures.add(shadowOf(((ImageView) gallery.getSelectedView()).getDrawable()).getCreatedFromResId());

			screen.findViewById(R.id.button_disclaimer).performClick();
			// The disclaimer opens as the application's latest popup window.
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(popup.isShowing());
			assertEquals(app.fetchTranslation((String) MODELS[i][2]),
					((TextView) popup.getContentView().findViewById(R.id.textView_text)).getText().toString());
			popup.getContentView().findViewById(R.id.button_close).performClick();
			assertFalse(popup.isShowing());

			// At position 8 the right arrow leaves the selection where it is, as checked after the
			// loop.
			screen.findViewById(R.id.rightButton).performClick();
			// Runs the main looper's queued work, so the new selection reaches the name and the
			// arrows before the next check.
			idle();
		}
		assertEquals(9, pictures.size());
		assertEquals(8, gallery.getSelectedItemPosition());

		screen.findViewById(R.id.leftButton).performClick();
		idle();
		assertEquals(app.fetchTranslation("excavatorModel"), text(screen, R.id.button_selectModel));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rightButton).getVisibility());

		gallery.setSelection(0);
		idle();
		// The left arrow at position 0 keeps the selection at 0.
		screen.findViewById(R.id.leftButton).performClick();
		idle();
		assertEquals(0, gallery.getSelectedItemPosition());
		assertEquals(app.fetchTranslation("loadallModel"), text(screen, R.id.button_selectModel));
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.leftButton).getVisibility());
	}

	@Test
	public void tappingAModelOrItsNameOpensItsRefineScreenWithThatModel() {
		Calculator_Screen_ModelSelector screen = Robolectric.buildActivity(Calculator_Screen_ModelSelector.class).setup().get();
		Gallery gallery = (Gallery) screen.findViewById(R.id.gallery);
		for (int i = 0; i < 9; i++) {
			gallery.setSelection(i);
			idle();
			// An item click on the gallery and the name button must both start the same refine
			// screen.
			gallery.performItemClick(gallery.getSelectedView(), i, i);
			Calculator_Data_Model shown = (Calculator_Data_Model) gallery.getSelectedItem();
			// getNextStartedActivity removes the intent it returns, so the second check sees the
			// intent started by the button.
			checkRefineIntent(shadowOf(screen).getNextStartedActivity(), i, shown);
			screen.findViewById(R.id.button_selectModel).performClick();
			checkRefineIntent(shadowOf(screen).getNextStartedActivity(), i, shown);
		}
	}

	@Test
	public void everyModelKeepsItsDescriptionThroughAParcel() {
		Calculator_Screen_ModelSelector screen = Robolectric.buildActivity(Calculator_Screen_ModelSelector.class).setup().get();
		Gallery gallery = (Gallery) screen.findViewById(R.id.gallery);
		// i = -1 stands for a base model built here, so the base class itself must round-trip as
		// well.
		for (int i = -1; i < 9; i++) {
			Calculator_Data_Model model = i < 0 ? new Calculator_Data_Model("Base", 1, 2, 3, 4) : (Calculator_Data_Model) gallery.getAdapter().getItem(i);
			model.modelDescription = model.name + " description";
			Parcel parcel = Parcel.obtain();
			parcel.writeParcelable(model, 0);
			parcel.setDataPosition(0);
			// Reading back as the base class must still yield the subclass that was written, which
			// the next line checks.
			Calculator_Data_Model copy = parcel.readParcelable(Calculator_Data_Model.class.getClassLoader(), Calculator_Data_Model.class);
			parcel.recycle();
			assertEquals(model.getClass(), copy.getClass());
			assertEquals(model.name + " description", copy.modelDescription);
			assertEquals(model.americanImagePath, copy.americanImagePath);
		}
	}

	private static void checkRefineIntent(Intent intent, int position, Calculator_Data_Model shown) {
		assertEquals(((Class<?>) MODELS[position][3]).getName(), intent.getComponent().getClassName());
		// The extra key is built from the row's suffix; an extra that is missing or stored under
		// another key reads back as null.
		Calculator_Data_Model model = intent.getParcelableExtra("com.jaltatra.jcb.Calculator_Data_" + MODELS[position][5]);
		assertNotNull(model);
		assertEquals(MODELS[position][4], model.getClass());
		assertEquals(shown.name, model.name);
		assertEquals(shown.modelSelector_imagePath, model.modelSelector_imagePath);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Calculator_Screen_ModelSelector screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
