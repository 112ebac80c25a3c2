package com.mojang.brigadier.exceptions;

/** Stand-in for Brigadier's CommandSyntaxException: the dispatcher refused the input. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
