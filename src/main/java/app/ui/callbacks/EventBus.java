/*
 * Publish/subscribe channel built on an RxRelay PublishRelay. send pushes any object to the
 * current subscribers, who listen to the whole stream or to one type. A publish relay keeps no
 * history, so an event sent before someone subscribes never reaches that subscriber.
 */
package app.ui.callbacks;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Observable;

/**
 * 事件总线
 */
public class EventBus {
    
    // 使用序列化队列确保线程安全
    public final Relay<Object> relay = PublishRelay.create().toSerialized();

    // 单例持有者
    public static class Holder {
        /**
         * Built when Holder is first initialized, which happens on the first getInstance call,
         * under the JVM's class-initialization locking.
         */
        public static final EventBus instance = new EventBus();
        
        public static EventBus get() {
            return instance;
        }
    }
    
    public static EventBus getInstance() {
        return Holder.get();
    }
    
    /**
     * The constructor is public, so new EventBus() makes a separate bus that shares no events with
     * getInstance().
     */
    public EventBus() {}

    /**
     * 发送事件
     * @param event 事件对象
     */
    public void send(Object event) {
        relay.accept(event);
    }

    /**
     * 转换为Observable
     * @return 事件流
     */
    public Observable<Object> asObservable() {
        return relay;
    }

    /**
     * 订阅特定类型的事件
     * @param eventType 事件类型
     * @param <T> 事件类型泛型
     * @return 指定类型事件流
     */
    public <T> Observable<T> observeType(Class<T> eventType) {
        // ofType keeps items that are instances of eventType, subclasses included, and casts them
        // to T.
        return relay.ofType(eventType);
    }

    /**
     * 检查是否有观察者
     * @return true表示有订阅者
     */
    public boolean hasObservers() {
        return relay.hasObservers();
    }
}
