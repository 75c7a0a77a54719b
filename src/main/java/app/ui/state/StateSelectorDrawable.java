/*
 * Extends Android's state-list drawable so callers can read back the drawable set for the default
 * case and for each of five single states. Each setter calls addState, which registers the
 * drawable with the state list and stores any non-null one in a map keyed by the exact array
 * instance. Getters look up the same shared arrays, so a drawable added under an equal but
 * separate array is drawn yet never returned.
 */
package app.ui.state;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.util.HashMap;

public class StateSelectorDrawable extends StateListDrawable
{
	private final static int[] pressedState = new int[]{android.R.attr.state_pressed};
	private final static int[] checkedState = new int[]{android.R.attr.state_checked};
	/**
	 * A negated attribute matches when the view is not enabled.
	 */
	private final static int[] disabledState = new int[]{-android.R.attr.state_enabled};
	private static final int[] focusedState = new int[]{android.R.attr.state_focused};
	private static final int[] selectedState = new int[]{android.R.attr.state_selected};
	/**
	 * An empty state set matches every state, and the state list uses the first match in insertion
	 * order, so a default added before other states hides them.
	 */
	private static final int[] noStates = new int[0];
	
	// keyed by array identity, so lookups work with the shared state arrays above
	private final HashMap<int[], Drawable> drawablesByState = new HashMap<int[], Drawable>();
	
	public Drawable getChecked()
	{
		return drawablesByState.get(checkedState);
	}
	
	@Override public void addState(int[] stateSet, Drawable drawable)
	{
		super.addState(stateSet, drawable);
		// A null drawable still reaches the state list but leaves the map unchanged, so the getter
		// keeps returning any earlier drawable.
		if(drawable == null) { return; }
		drawablesByState.put(stateSet, drawable);
	}
	
	public Drawable getDefault()
	{
		return drawablesByState.get(noStates);
	}
	
	public Drawable getDisabled()
	{
		return drawablesByState.get(disabledState);
	}
	
	public Drawable getFocused()
	{
		return drawablesByState.get(focusedState);
	}
	
	public Drawable getPressed()
	{
		return drawablesByState.get(pressedState);
	}
	
	public Drawable getSelected()
	{
		return drawablesByState.get(selectedState);
	}
	
	public void setChecked(Drawable drawable)
	{
		addState(checkedState, drawable);
	}
	
	public void setDefault(Drawable drawable)
	{
		addState(noStates, drawable);
	}
	
	public void setDisabled(Drawable drawable)
	{
		addState(disabledState, drawable);
	}
	
	public void setFocused(Drawable drawable)
	{
		addState(focusedState, drawable);
	}
	
	public void setPressed(Drawable drawable)
	{
		addState(pressedState, drawable);
	}
	
	public void setSelected(Drawable drawable)
	{
		addState(selectedState, drawable);
	}
}
