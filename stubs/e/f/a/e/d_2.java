// Stand-in for the install-attribution SDK (openinstall, obfuscated as e.f.a): receiver of wake-up parameters.
package e.f.a.e;

public abstract class d_2 {
    public abstract void b(e.f.a.f.a_2 appData);
}
