package com.ss.ugc.effectplatform.model
