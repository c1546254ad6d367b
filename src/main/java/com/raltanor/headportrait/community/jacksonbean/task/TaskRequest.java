/*
 * Wraps the ItemRequest entries; Items starts as an empty list.
 */
package com.raltanor.headportrait.community.jacksonbean.task;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务系统查询的Bean
 */

public class TaskRequest {
    public List<ItemRequest> Items = new ArrayList<>();
}
