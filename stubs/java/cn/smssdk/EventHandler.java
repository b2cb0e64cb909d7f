// Stand-in for the SMS verification SDK's event handler (subclassed by the screens).
package cn.smssdk;

public abstract class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
