package com.raltanor.headportrait.data.entities.remote;

/**
 * The older reply wrapper that the emoticon theme screen names for the user's bought packages;
 * it reads only whether the request succeeded.
 */
public class JsonMessage<T> {
}
