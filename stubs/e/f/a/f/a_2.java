// Stand-in for the install-attribution SDK (openinstall, obfuscated as e.f.a): the parameters an
// install or a wake-up link carried (channel code and a JSON data string).
package e.f.a.f;

public class a_2 {
    private final String channel;
    private final String data;

    public a_2(String channel, String data) {
        this.channel = channel;
        this.data = data;
    }

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }
}
