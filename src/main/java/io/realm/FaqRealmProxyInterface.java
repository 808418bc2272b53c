package io.realm;

/**
 * Each stored field has a realmGet$/realmSet$ pair; the boxed id and active can be null.
 */
public interface FaqRealmProxyInterface {
    public Long realmGet$id();
    public void realmSet$id(Long value);
    public String realmGet$question();
    public void realmSet$question(String value);
    public String realmGet$answer();
    public void realmSet$answer(String value);
    public Boolean realmGet$active();
    public void realmSet$active(Boolean value);
    public int realmGet$numOrder();
    public void realmSet$numOrder(int value);
}
