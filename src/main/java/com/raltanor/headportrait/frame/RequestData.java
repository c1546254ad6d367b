package com.raltanor.headportrait.frame;

/**
 * What a panel of the comic editor is shown or hidden for; the panels read nothing from it.
 */
public class RequestData {
}
