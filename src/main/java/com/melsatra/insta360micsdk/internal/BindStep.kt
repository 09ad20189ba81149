package com.melsatra.insta360micsdk.internal

import com.melsatra.insta360micsdk.connection.ConnectionStep

/** The bind layer's name for the flow step it reports: [ConnectionStep]. */
typealias BindStep = ConnectionStep
