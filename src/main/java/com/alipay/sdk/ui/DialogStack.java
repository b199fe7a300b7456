/*
 * Holds WebPage instances in last-in-first-out order so that the newest page can be popped and all
 * pages can be destroyed together.
 */
package com.alipay.sdk.ui;

import java.util.Stack;

/**
 * 一个与 {@link WebPage}配套使用的堆栈工具
 */
public class DialogStack {
    private Stack<WebPage> stack = new Stack<WebPage>();

    public boolean isEmpty() {
        return stack.isEmpty();
    }

    public void push(WebPage page) {
        stack.push(page);
    }

    /**
     * Stack.pop throws EmptyStackException when empty, so check isEmpty first.
     */
    public WebPage pop() {
        return stack.pop();
    }

    public void dismissAll() {
        if (isEmpty()) {
            return;
        }
        // Destroys every page, oldest first, before clearing the stack.
        for (WebPage page: stack) {
            page.destroy();
        }
        stack.clear();
    }
}
