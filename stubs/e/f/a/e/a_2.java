// Stand-in for the install-attribution SDK (openinstall, obfuscated as e.f.a): receiver of the install parameters.
package e.f.a.e;

public abstract class a_2 {
    public abstract void b(e.f.a.f.a_2 appData);
}
