package com.torrito.dekaservice.pojo;

/**
 * Class that can be on a FAQ item
 */
public interface IFaqItem {
}
