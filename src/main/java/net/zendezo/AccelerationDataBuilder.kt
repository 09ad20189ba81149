package net.zendezo

/** The download client's error callback that HttpResponseHandler holds; it is read only as an S3.CallbackHandler. */
interface AccelerationDataBuilder
