// Stand-in for the obfuscated name of com.hjq.base.action.AnimAction (X0 = bottom, U0 = iOS style).
package e.k.b.l;

public interface c_2 extends com.hjq.base.action.AnimAction {
}
